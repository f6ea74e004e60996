/*
 * Fills the parameters for a ConfirmBuyActivity.RebateTask query: session id, fixed state 2, first
 * page with size 1, and the debt id and total buy amount from the activity.
 */
package com.cc.ccfinance.ui.product;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class ConfirmBuyQueryParams implements ApiParams.ParamsFiller {

	final ConfirmBuyActivity.RebateTask task;

	ConfirmBuyQueryParams(ConfirmBuyActivity.RebateTask task) {
		this.task = task;
	}

	@Override
	public void fill(HashMap<String, String> map) {

		map.put("sessionid", UserInfo.sessionId);
		map.put("state", "2");
		map.put("pn", "1");
		map.put("size", "1");
		map.put("debtid", task.activity.projectBean.getId());
		map.put("amount", "" + task.activity.totalBuy);
	}
}
