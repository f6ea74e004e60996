/*
 * Fills DuibaPrizesTask's request with the session id and a fixed page request; pn is always "1"
 * and size always "10", so this filler only ever asks for the first ten items.
 */
package com.cc.ccfinance.ui.account;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class IntegrationPagedParams implements ApiParams.ParamsFiller {

	final IntegrationActivity.DuibaPrizesTask target;
	
	IntegrationPagedParams(IntegrationActivity.DuibaPrizesTask target) {
		super();
		this.target = target;
	}

	@Override
	public void fill(HashMap<String, String> map) {
		map.put("sessionid", UserInfo.sessionId);
		map.put("pn", "1");
		map.put("size", "10");
	}

}
