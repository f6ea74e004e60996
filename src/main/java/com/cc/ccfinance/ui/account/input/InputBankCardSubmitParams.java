/*
 * Fills the card authentication request with the activity's stored real name and ID card, the
 * session id, and the card number read from the box at fill time.
 */
package com.cc.ccfinance.ui.account.input;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class InputBankCardSubmitParams implements ApiParams.ParamsFiller
{
	final InputNewBankCradActivity.BankAuthTask owner;

	InputBankCardSubmitParams(InputNewBankCradActivity.BankAuthTask owner) { this.owner = owner; }

	@Override
	public void fill(HashMap<String, String> params)
	{
		params.put("realname", owner.activity.realName);
		params.put("idcard", owner.activity.idCard);
		params.put("sessionid", UserInfo.sessionId);
		params.put("cardno", owner.activity.cardEdit.getText().toString());

	}
}
