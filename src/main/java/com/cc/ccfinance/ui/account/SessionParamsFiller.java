/*
 * Supplies only the session id for SettingMainActivity's UserInfoTask request.
 */
package com.cc.ccfinance.ui.account;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class SessionParamsFiller implements ApiParams.ParamsFiller {

    final SettingMainActivity.UserInfoTask owner;

    SessionParamsFiller(SettingMainActivity.UserInfoTask thisActivity) {
        this.owner = thisActivity;
    }

    @Override
    public void fill(HashMap<String, String> map) {
        map.put("sessionid", UserInfo.sessionId);
    }
}
