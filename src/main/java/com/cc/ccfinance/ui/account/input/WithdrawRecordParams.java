/*
 * Fills the withdrawal-ticket query with the session id and the fixed values pn "1", size "1" and
 * state "2", so only the session varies.
 */
package com.cc.ccfinance.ui.account.input;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

/**
 * 用户资金页面查询提现券的请求参数设定器
 *
 */
class WithdrawRecordParams implements ApiParams.ParamsFiller
{
	final WithdrawDepositActivity.WithdrawTicketTask owner;

	WithdrawRecordParams(final WithdrawDepositActivity.WithdrawTicketTask owner) {this.owner = owner;}

	@Override
	public void fill(HashMap<String, String> params)
	{
		params.put("sessionid", UserInfo.sessionId);
		params.put("pn", "1");
		params.put("size", "1");
		params.put("state", "2");
	}
}
