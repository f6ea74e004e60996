/*
 * Parameter filler for ProductTypeActivity's type request; it keeps the request object, but fill
 * adds nothing to the map.
 */
package com.cc.ccfinance.ui.account;

import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class ProductTypeParamsFiller implements ApiParams.ParamsFiller {
    final ProductTypeActivity.ProductTypeParams productParams;

    ProductTypeParamsFiller(ProductTypeActivity.ProductTypeParams productParams) {
        this.productParams = productParams;
    }

    @Override
    public void fill(HashMap<String, String> params) {
        // The product type request takes no parameters
    }
}
