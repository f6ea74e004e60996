/*
 * Parameter filler for the main screen's menu icon request; it adds no fields, so the request
 * carries only what the signing helper itself supplies.
 */
package com.cc.ccfinance.ui;

import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class MainEmptyParamsFiller implements ApiParams.ParamsFiller {

    final MainActivity.MenuIconTask activity;


    MainEmptyParamsFiller(MainActivity.MenuIconTask activity) {
        this.activity = activity;
    }

    @Override
    public void fill(HashMap<String, String> params) {
        // none
    }

}
