/*
 * Fills the parameters for a MonthRewardActivity.MonthBuysTask call, which carry only the current
 * session id from UserInfo.
 */
package com.cc.ccfinance.ui.product;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class MonthRewardParams implements ApiParams.ParamsFiller {

	final MonthRewardActivity.MonthBuysTask task;

	MonthRewardParams(MonthRewardActivity.MonthBuysTask task) {
		this.task = task;
	}

	@Override
	public void fill(HashMap<String, String> map) {
		map.put("sessionid", UserInfo.sessionId);
	}
}
