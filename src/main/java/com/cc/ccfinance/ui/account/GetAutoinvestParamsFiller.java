package com.cc.ccfinance.ui.account;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

/**
 * Supplies only the session id for AutoPurMainActivity's request that loads the current automatic
 * purchase settings.
 */
class GetAutoinvestParamsFiller implements ApiParams.ParamsFiller {

    final AutoPurMainActivity.GetAutoinvestAsyncTask task;

    GetAutoinvestParamsFiller(AutoPurMainActivity.GetAutoinvestAsyncTask t) {
        this.task = t;
    }

    @Override
    public void fill(HashMap<String, String> map) {
        map.put("sessionid", UserInfo.sessionId);
    }
}
