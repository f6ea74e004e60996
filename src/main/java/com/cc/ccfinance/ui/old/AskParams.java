/*
 * Fills the request parameters for AskActivity's section load: the activity's current pageNo, a
 * fixed page size of 10, and WebUrls.bannerInvest as the code.
 */
package com.cc.ccfinance.ui.old;

import com.cc.ccfinance.constants.WebUrls;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class AskParams implements ApiParams.ParamsFiller {

	final private AskActivity.SectionsLoadTask parent;

	AskParams(final AskActivity.SectionsLoadTask parent){
		this.parent = parent;
	}

	@Override
    public void fill(final HashMap<String, String> params) {
		params.put("pn", String.valueOf(parent.activity.pageNo));
		params.put("size", "10");
		params.put("code", WebUrls.bannerInvest);
	}
}
