package com.cc.ccfinance.ui.account;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

/**
 * Arguments of the c1_bind_card page: the session id and the card number to bind.
 */
class BindCardCallback implements ApiParams.ParamsFiller {

	final MyBankCardActivity activity;
	final String cardNo;

	BindCardCallback(MyBankCardActivity activity, String cardNo) {
		this.activity = activity;
		this.cardNo = cardNo;
	}

	@Override
	public void fill(HashMap<String, String> params) {
		params.put("sessionid", UserInfo.sessionId);
		params.put("cardno", cardNo);
	}
}
