/*
 * Fills the main screen's activity list request with the current session id plus page 1 and size
 * 1, so only one entry comes back.
 */
package com.cc.ccfinance.ui;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

final class MainSessionParamsFiller implements ApiParams.ParamsFiller {
    final MainActivity.ActivityListTask activity;

    MainSessionParamsFiller(MainActivity.ActivityListTask activity) {
        this.activity = activity;
    }


    @Override
    public void fill(HashMap<String, String> params) {
        // Read when fill runs, so the value is whatever session UserInfo holds at that moment.
        params.put("sessionid", UserInfo.sessionId);
        params.put("pn", "1");
        params.put("size", "1");
    }
}
