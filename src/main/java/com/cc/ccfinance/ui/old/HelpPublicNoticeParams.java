/*
 * Fills the public-notice load request with the activity's current pageNo, a page size of 10 and
 * WebUrls.pubWebsite as the code.
 */
package com.cc.ccfinance.ui.old;

import com.cc.ccfinance.constants.WebUrls;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class HelpPublicNoticeParams implements ApiParams.ParamsFiller {

	final private HelpPublicNoticeActivity.SectionsLoadTask parent;

	HelpPublicNoticeParams(final HelpPublicNoticeActivity.SectionsLoadTask parent){
		this.parent = parent;
	}

	@Override
	public void fill(final HashMap<String, String> params){
		params.put("pn", String.valueOf(parent.activity.pageNo));
		params.put("size", "10");
		params.put("code", WebUrls.pubWebsite);
	}
}
