/*
 * Supplies SignInTask's request parameters as one sessionid entry, taken from UserInfo.sessionId
 * when fill runs rather than when this filler is built.
 */
package com.cc.ccfinance.ui.account;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class IntegrationFourthParams implements ApiParams.ParamsFiller {

	final IntegrationActivity.SignInTask target;
	
	IntegrationFourthParams(IntegrationActivity.SignInTask target) {
		super();
		this.target = target;
	}

	@Override
	public void fill(HashMap<String, String> map) {
		map.put("sessionid", UserInfo.sessionId);
	}

}
