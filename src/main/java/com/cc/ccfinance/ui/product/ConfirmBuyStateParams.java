package com.cc.ccfinance.ui.product;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class ConfirmBuyStateParams implements ApiParams.ParamsFiller {

	final ConfirmBuyActivity.RebateTask task;

	ConfirmBuyStateParams(ConfirmBuyActivity.RebateTask task) {
		this.task = task;
	}

	@Override
	public void fill(HashMap<String, String> map) {

		map.put("sessionid", UserInfo.sessionId);
		// These fixed values go on every call. Only debtid and amount vary with the activity's
		// current state.
		map.put("state", "2");
		map.put("type", "1");
		map.put("pn", "1");
		map.put("size", "1");
		map.put("debtid", task.activity.debtBean.getId());
		map.put("amount", "" + task.activity.totalBuy);
	}
}
