/*
 * Adds the current UserInfo.sessionId under the key sessionid to the parameters signed for the
 * gateway check; nothing else is added.
 */
package com.cc.ccfinance.asynctask;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class GatewayParamFiller implements ApiParams.ParamsFiller {
    final ReqGatewayAsyncTask task;

    GatewayParamFiller(ReqGatewayAsyncTask task) {
        this.task = task;
    }

    @Override
    public void fill(HashMap<String, String> paramsMap) {
        paramsMap.put("sessionid", UserInfo.sessionId);
    }
}
