/*
 * Fills the request parameters for FreeWithdrawalActivity's list load with the session id, the
 * activity's current pageNumber and a fixed page size of 10.
 */
package com.cc.ccfinance.ui.account;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class FreeWithdrawalParamsFiller implements ApiParams.ParamsFiller {
	final FreeWithdrawalActivity.WithdrawalLoadTask task;

	FreeWithdrawalParamsFiller(FreeWithdrawalActivity.WithdrawalLoadTask lt) {
		this.task = lt;
	}

	@Override
	public void fill(HashMap<String, String> params) {
		params.put("sessionid", UserInfo.sessionId);
		params.put("pn", String.valueOf(task.activity.pageNumber));
		params.put("size", "10");
		// When isUsed is true the request sends state "1"; otherwise it sends state "3".
		if (this.task.activity.isUsed) {
			params.put("state", "1");
		} else {
			params.put("state", "3");
		}
	}
}
