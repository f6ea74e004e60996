/*
 * Supplies the real-name verification request with the session id plus the name and ID number,
 * both read live from the verification screen's text fields through the task's activity reference.
 */
package com.cc.ccfinance.ui.account.verify;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class RealNameParams implements ApiParams.ParamsFiller {
    final IDCardVerifyActivity.RealNameAuthTask task;

    RealNameParams(IDCardVerifyActivity.RealNameAuthTask task) {
        this.task = task;
    }

    @Override
    public void fill(HashMap<String, String> map) {
        map.put("sessionid", UserInfo.sessionId);
        map.put("realname", this.task.activity.nameEdit.getText().toString());
        map.put("idcard", this.task.activity.identifyEdit.getText().toString());
    }
}
