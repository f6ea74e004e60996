package com.cc.ccfinance.ui.account;

import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

/**
 * Supplies the mobile number and password that SettingMainActivity holds for its BindMobileTask
 * request. No session id is added.
 */
class MobilePwdParamsFiller implements ApiParams.ParamsFiller {

    final SettingMainActivity.BindMobileTask task;

    MobilePwdParamsFiller(SettingMainActivity.BindMobileTask t) {
        this.task = t;
    }

    @Override
    public void fill(HashMap<String, String> map) {
        map.put("mobile", task.activity.mobileNumber);
        // password is set by SettingDialogListener just before it starts BindMobileTask.
        map.put("pwd", task.activity.password);
    }
}
