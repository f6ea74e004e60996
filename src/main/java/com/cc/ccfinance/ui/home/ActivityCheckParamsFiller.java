/*
 * Fills the discover page's activity-check request with the current session id and paging of page
 * "1", size "1", so the request asks for only the first item.
 */
package com.cc.ccfinance.ui.home;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class ActivityCheckParamsFiller implements ApiParams.ParamsFiller {
    final DiscoverFragment.ActivityCheckTask task;

    ActivityCheckParamsFiller( DiscoverFragment.ActivityCheckTask activitychecktask ) {
        this.task = activitychecktask;
    }

    @Override
    public void fill( HashMap<String, String> params ) {
        params.put( "sessionid", UserInfo.sessionId );
        params.put( "pn", "1" );
        params.put( "size", "1" );
    }
}
