/*
 * Fills the product-feature help request with page "1", size "1" and the WebUrls.pubProd code, so
 * only the first item is asked for.
 */
package com.cc.ccfinance.ui.home;

import com.cc.ccfinance.constants.WebUrls;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

/**
 * 文件用处：产品特色参数赋值实现
 */
class ProductHelpParamsFiller implements ApiParams.ParamsFiller {
    final DiscoverFragment.ProductHelpCheckTask task;

    ProductHelpParamsFiller( DiscoverFragment.ProductHelpCheckTask producthelpchecktask ) {
        this.task = producthelpchecktask;
    }

    @Override
    public void fill( HashMap<String, String> params ) {
        params.put( "pn", "1" );
        params.put( "size", "1" );
        params.put( "code", WebUrls.pubProd );
    }
}
