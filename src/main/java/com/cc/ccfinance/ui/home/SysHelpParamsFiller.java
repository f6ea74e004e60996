/*
 * Fills the site help request with page "1", size "1" and the WebUrls.pubWebsite code, so only the
 * first item is asked for.
 */
package com.cc.ccfinance.ui.home;

import com.cc.ccfinance.constants.WebUrls;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class SysHelpParamsFiller implements ApiParams.ParamsFiller {
    final DiscoverFragment.SysHelpCheckTask task;

    SysHelpParamsFiller( DiscoverFragment.SysHelpCheckTask syshelpchecktask ) {
        this.task = syshelpchecktask;
    }

    @Override
    public void fill( HashMap<String, String> params ) {
        params.put( "pn", "1" );
        params.put( "size", "1" );
        params.put( "code", WebUrls.pubWebsite );
    }
}
