/*
 * Fills the parameters for a ConfirmBuyActivity.BuyFailureTask call with the session id, the total
 * buy amount under the key buyamount, the debt id and the buy record id.
 */
package com.cc.ccfinance.ui.product;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class ConfirmBuyRecParams implements ApiParams.ParamsFiller {

	final ConfirmBuyActivity.BuyFailureTask task;

	ConfirmBuyRecParams(ConfirmBuyActivity.BuyFailureTask task) {
		this.task = task;
	}

	@Override
	public void fill(HashMap<String, String> map) {
		map.put("sessionid", UserInfo.sessionId);
		map.put("buyamount", task.activity.totalBuy + "");
		map.put("debtid", task.activity.projectBean.getId());
		map.put("buyrecid", task.activity.buyRecId);
	}
}
