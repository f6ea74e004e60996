package com.cc.ccfinance.ui.product;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.utils.ApiParams;
import com.cc.ccfinance.utils.NumberUtils;

import java.util.HashMap;

class BuyTaskRequestParams implements ApiParams.ParamsFiller {

	final ConfirmBuyActivity.BuyAsyncTask task;

	BuyTaskRequestParams(ConfirmBuyActivity.BuyAsyncTask task) {
		this.task = task;
	}

	@Override
	public void fill(HashMap<String, String> map) {
		map.put("sessionid", UserInfo.sessionId);
		// Commas are stripped, so if formatAmount yields 1,234.00 it is sent as 1234.00.
		map.put("amount", NumberUtils.formatAmount(task.activity.totalBuy).replace(",", ""));
		map.put("tradepwd", task.activity.payMethod);
		map.put("debtid", task.activity.projectBean.getId());
		// Read from the displayed bankcard text, with commas and the trailing "元" removed.
		map.put("rechargeAmount", task.activity.bankcardPayTxt.getText().toString().replace(",", "").replace("元", ""));
		map.put("gateway", task.activity.payChannel + "");

		// Coupon and rebate ids are sent only when they are non-null.
		if (task.activity.rateCouponId != null) {
			map.put("ratecouponid", task.activity.rateCouponId);
		}
		if (task.activity.rebateId != null) {
			map.put("rebateid", task.activity.rebateId);
		}

		// Add locate information.
		if (CCApp.latitude > 0 && CCApp.longitude > 0) {
			// Sent only when both are positive, so a zero or negative coordinate drops both keys.
			map.put("latitude", CCApp.latitude + "");
			map.put("longitude", CCApp.longitude + "");
		}
	}
}
