/*
 * Fills the parameters for a ConfirmBuyActivity.RechargeTask call from the task's activity: the
 * session id, the recharge amount string and the buy record id.
 */
package com.cc.ccfinance.ui.product;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class ConfirmBuyAmountParams implements ApiParams.ParamsFiller {

	final ConfirmBuyActivity.RechargeTask task;

	ConfirmBuyAmountParams(ConfirmBuyActivity.RechargeTask task) {
		this.task = task;
	}

	@Override
	public void fill(HashMap<String, String> map) {
		map.put("sessionid", UserInfo.sessionId);
		map.put("amount", task.activity.rechargeAmount);
		map.put("buyrecid", task.activity.buyRecId);
	}
}
