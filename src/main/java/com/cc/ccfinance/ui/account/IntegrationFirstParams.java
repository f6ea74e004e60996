/*
 * Builds the parameter map for IntegrationActivity's DuibaUrlTask as a single sessionid entry,
 * read from the static UserInfo.sessionId when fill runs, so the session current at request time
 * is sent.
 */
package com.cc.ccfinance.ui.account;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class IntegrationFirstParams implements ApiParams.ParamsFiller {

	final IntegrationActivity.DuibaUrlTask target;
	
	IntegrationFirstParams(IntegrationActivity.DuibaUrlTask target) {
		super();
		this.target = target;
	}		

	@Override
	public void fill(HashMap<String, String> map) {
		map.put("sessionid", UserInfo.sessionId);
	}

}
