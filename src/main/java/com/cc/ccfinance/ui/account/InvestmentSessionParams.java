/*
 * Fills InvestmentSessionTask's request map with the sessionid parameter only, reading
 * UserInfo.sessionId at call time, so the request carries whatever session is current then.
 */
package com.cc.ccfinance.ui.account;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class InvestmentSessionParams implements ApiParams.ParamsFiller {

	final InvestmentActivity.InvestmentSessionTask target;
	
	InvestmentSessionParams(InvestmentActivity.InvestmentSessionTask target) {
		super();
		this.target = target;
	}

	@Override
	public void fill(HashMap<String, String> map) {
		map.put("sessionid", UserInfo.sessionId);
	}

}
