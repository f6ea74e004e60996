/*
 * Fills the parameters for a ConfirmBuyActivity.RateCouponTask query: the same fixed state 2, page
 * 1 and size 1 as the rebate query, plus type 1, with the debt id and total buy amount.
 */
package com.cc.ccfinance.ui.product;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class ConfirmBuyStateParams implements ApiParams.ParamsFiller {

	final ConfirmBuyActivity.RateCouponTask task;

	ConfirmBuyStateParams(ConfirmBuyActivity.RateCouponTask task) {
		this.task = task;
	}

	@Override
	public void fill(HashMap<String, String> map) {

		map.put("sessionid", UserInfo.sessionId);
		map.put("state", "2");
		map.put("type", "1");
		map.put("pn", "1");
		map.put("size", "1");
		map.put("debtid", task.activity.projectBean.getId());
		map.put("amount", "" + task.activity.totalBuy);
	}
}
