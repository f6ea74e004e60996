/*
 * Bridge handler that answers the page with the current session as JSON. It returns
 * {"sessionid":"<id>"} when logged in and {"sessionid":""} otherwise. The incoming data is
 * ignored.
 */
package com.cc.ccfinance.utils;

import com.cc.ccfinance.entity.UserInfo;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

class SessionIdHandler implements BridgeHandler {

    final BrowserActivity activity;

    SessionIdHandler(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override public void handler(String data, CallBackFunction function) {
        Map<String, String> result = new HashMap<>();
        if(UserInfo.isLogined()) {
            result.put("sessionid", UserInfo.sessionId);
        } else {
            result.put("sessionid", "");
        }
        String sessionIdJson = new Gson().toJson(result);
        function.onCallBack(sessionIdJson);
    }
}
