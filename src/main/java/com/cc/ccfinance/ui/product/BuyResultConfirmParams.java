/*
 * Fills the request parameters for a BuyResultActivity.BuyDetailTask call with the session id plus
 * the debt id and amount read from the task's activity.
 */
package com.cc.ccfinance.ui.product;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class BuyResultConfirmParams implements ApiParams.ParamsFiller {

	final BuyResultActivity.BuyDetailTask params;

	BuyResultConfirmParams(BuyResultActivity.BuyDetailTask params) {
		this.params = params;
	}

	@Override
	public void fill(HashMap<String, String> map) {
		map.put("sessionid", UserInfo.sessionId);
		map.put("debtid", params.activity.debtId);
		map.put("amount", params.activity.amount);
	}

}
