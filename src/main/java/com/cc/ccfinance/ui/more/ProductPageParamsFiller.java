/*
 * Adds the product request's page parameters: pn is the activity's current productPage (for
 * example "2"), size is fixed at ten items, and code selects product announcements.
 */
package com.cc.ccfinance.ui.more;

import com.cc.ccfinance.constants.WebUrls;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

/** 查询产品公告 接口参数 */
class ProductPageParamsFiller implements ApiParams.ParamsFiller {
	final NewActActivity.ProductLoadTask parent;
	
	ProductPageParamsFiller(NewActActivity.ProductLoadTask parent) {
		this.parent = parent;
	}

	@Override
	public void fill(HashMap<String, String> map) {
		map.put("pn", "" + parent.activity.productPage);
		map.put("size", "10");
		map.put("code", WebUrls.pubProd);// 产品
	}
	
}
