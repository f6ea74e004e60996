/*
 * Builds the withdrawal request from the session id, the activity's stored amountText rather than
 * the box, and the typed trade password.
 */
package com.cc.ccfinance.ui.account.input;

import android.text.TextUtils;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

/**
 * 提现请求参数设定器
 *
 */
class WithdrawRequestParams implements ApiParams.ParamsFiller
{
	final WithdrawDepositActivity.WithdrawTask owner;

	WithdrawRequestParams(final WithdrawDepositActivity.WithdrawTask owner) {this.owner = owner;}

	@Override
	public void fill(HashMap<String, String> params)
	{
		params.put("sessionid", UserInfo.sessionId);
		params.put("amount", owner.activity.amountText);
		params.put("tradepwd", owner.activity.tradePwdEdit.getText().toString());
		// The ticket id is added only when non-empty; null or "" leaves withdrawticketid out of
		// the request.
		if (!TextUtils.isEmpty(owner.activity.ticketId))
		{
			params.put("withdrawticketid", owner.activity.ticketId);
		}
	}
}
