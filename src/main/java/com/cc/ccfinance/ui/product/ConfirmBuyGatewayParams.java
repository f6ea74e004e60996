/*
 * Fills the parameters for a ConfirmBuyActivity.BuyTask call: session id, total amount, debt id
 * and payment channel from the task's activity, plus coupon, rebate and location keys only when
 * they apply.
 */
package com.cc.ccfinance.ui.product;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class ConfirmBuyGatewayParams implements ApiParams.ParamsFiller {

	final ConfirmBuyActivity.BuyTask task;

	ConfirmBuyGatewayParams(ConfirmBuyActivity.BuyTask task) {
		this.task = task;
	}

	@Override
	public void fill(HashMap<String, String> map) {
		map.put("sessionid", UserInfo.sessionId);
		map.put("amount", task.activity.totalBuy + "");
		map.put("debtid", task.activity.projectBean.getId());
		map.put("gateway", task.activity.payChannel + "");
		// A null coupon or rebate id leaves its key out.
		if (task.activity.rateCouponId != null) {
			map.put("ratecouponid", task.activity.rateCouponId);
		}
		if (task.activity.rebateId != null) {
			map.put("rebateid", task.activity.rebateId);
		}

		// Add locate information.
		if (CCApp.latitude > 0 && CCApp.longitude > 0) {
			// Reached only when both coordinates are positive.
			map.put("latitude", CCApp.latitude + "");
			map.put("longitude", CCApp.longitude + "");
		}
	}
}
