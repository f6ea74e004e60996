/*
 * Fills the processing-withdraw task's request with only the session id, taken from the static
 * UserInfo at the moment fill runs.
 */
package com.cc.ccfinance.ui.account;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class MoneyFlowingSummaryParams implements ApiParams.ParamsFiller{
	final MoneyFlowingWaterActivity.ProcessingWithdrawTask holder;
	MoneyFlowingSummaryParams(MoneyFlowingWaterActivity.ProcessingWithdrawTask holder){
		this.holder = holder;
	}
	public void fill(HashMap<String, String> args) {
		args.put("sessionid", UserInfo.sessionId);
	}

}
