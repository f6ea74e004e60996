/*
 * Adds type=2 to the signed c1_get_shareInfomation request sent by SplashActivity.ShareInfoTask;
 * fill does not use the held task reference.
 */
package com.cc.ccfinance.ui;

import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

final class ShareInfoParamsFiller implements ApiParams.ParamsFiller {
    final SplashActivity.ShareInfoTask activity;

    ShareInfoParamsFiller(SplashActivity.ShareInfoTask activity) {
        this.activity = activity;
    }

    @Override
    public void fill(HashMap<String, String> params) {
        params.put("type", "2");
    }
}
