/*
 * Fills the parameters for a BuyResultActivity.RewardTask call: the session id, with debtid and
 * amount always sent as empty strings rather than left out.
 */
package com.cc.ccfinance.ui.product;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class BuyResultEmptyParams implements ApiParams.ParamsFiller {

	final BuyResultActivity.RewardTask params;

	BuyResultEmptyParams(BuyResultActivity.RewardTask params) {
		this.params = params;
	}

	@Override
	public void fill(HashMap<String, String> map) {
		map.put("sessionid", UserInfo.sessionId);
		map.put("debtid", "");
		map.put("amount", "");
	}

}
