/*
 * Fills the main screen's product message request with page 1, size 1 and the code
 * WebUrls.pubProd, so only a single entry from the first page is requested.
 */
package com.cc.ccfinance.ui;

import com.cc.ccfinance.constants.WebUrls;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

final class MainSecondaryCodeParamsFiller implements ApiParams.ParamsFiller {
    final MainActivity.ProductMessageTask activity;

    MainSecondaryCodeParamsFiller(MainActivity.ProductMessageTask activity) {
        this.activity = activity;
    }

    @Override
    public void fill(HashMap<String, String> params) {

        params.put("pn", "1");
        params.put("size", "1");
        params.put("code", WebUrls.pubProd);
    }
}
