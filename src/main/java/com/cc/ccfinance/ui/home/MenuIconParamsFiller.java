/*
 * Fills the menu-icon request with type "1".
 */
package com.cc.ccfinance.ui.home;

import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class MenuIconParamsFiller implements ApiParams.ParamsFiller {
    final DiscoverFragment.MenuIconTask task;

    MenuIconParamsFiller( DiscoverFragment.MenuIconTask menuicontask ) {
        this.task = menuicontask;
    }

    @Override
    public void fill( HashMap<String, String> params ) {
        params.put( "type", "1" );
    }
}
