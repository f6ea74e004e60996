/*
 * Fills the bank change record task's request with just the session id; no paging or filter
 * arguments are sent.
 */
package com.cc.ccfinance.ui.account;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class MoneyFlowingSessionParams implements ApiParams.ParamsFiller{
	final MoneyFlowingWaterActivity.BankChangeRecordTask holder;
	MoneyFlowingSessionParams(MoneyFlowingWaterActivity.BankChangeRecordTask holder){
		this.holder = holder;
	}
	public void fill(HashMap<String, String> args) {
		args.put("sessionid", UserInfo.sessionId);
	}

}
