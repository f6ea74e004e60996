/*
 * Builds InvestmentRecordsTask's request from the session id and the activity's monthStartMillis,
 * so the records requested depend on that field's value at the moment fill runs.
 */
package com.cc.ccfinance.ui.account;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class InvestmentTimeParams implements ApiParams.ParamsFiller {

	final InvestmentActivity.InvestmentRecordsTask target;
	
	InvestmentTimeParams(InvestmentActivity.InvestmentRecordsTask target) {
		super();
		this.target = target;
	}

	@Override
	public void fill(HashMap<String, String> map) {
		map.put("sessionid", UserInfo.sessionId);
		// Concatenation turns monthStartMillis (a moment in last month) into text.
		map.put("time", "" + target.activity.monthStartMillis);
	}

}
