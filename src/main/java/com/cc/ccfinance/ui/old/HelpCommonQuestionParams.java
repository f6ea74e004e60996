/*
 * Fills the common-question load request with the activity's current pageNo, a page size of 10 and
 * WebUrls.bannerQuestion as the code.
 */
package com.cc.ccfinance.ui.old;

import com.cc.ccfinance.constants.WebUrls;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class HelpCommonQuestionParams implements ApiParams.ParamsFiller {

	private final HelpCommonQuestionActivity.SectionsLoadTask parent;

	HelpCommonQuestionParams(final HelpCommonQuestionActivity.SectionsLoadTask parent){
		this.parent = parent;
	}

	@Override
	public void fill(final HashMap<String, String> params){
		params.put("pn", String.valueOf(parent.activity.pageNo));
		params.put("size", "10");
		params.put("code", WebUrls.bannerQuestion);
	}
}
