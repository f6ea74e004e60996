/*
 * Adds only the current session id to the gateway list request made by AuthInfoActivity's
 * GatewayListTask.
 */
package com.cc.ccfinance.ui.account;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class AuthInfoParamsFiller implements ApiParams.ParamsFiller {

    final AuthInfoActivity.GatewayListTask task;

    AuthInfoParamsFiller(AuthInfoActivity.GatewayListTask t) {
        this.task = t;
    }

    @Override
    public void fill(HashMap<String, String> map) {
        map.put("sessionid", UserInfo.sessionId);
    }
}
