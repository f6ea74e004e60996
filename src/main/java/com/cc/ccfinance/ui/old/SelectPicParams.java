/*
 * Adds only the current session id to the avatar upload request's parameters.
 */
package com.cc.ccfinance.ui.old;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class SelectPicParams implements ApiParams.ParamsFiller {

	final private SelectPicActivity activity;

	SelectPicParams(final SelectPicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void fill(final HashMap<String, String> params){
		params.put("sessionid", UserInfo.sessionId);
	}
}
