/*
 * Copies OpenTrustActivity's name, id card, bank card and trading password fields into the request
 * under realname, idcard, cardno and tradepwd, with the session id. Text is sent exactly as typed,
 * with no trimming or checks here.
 */
package com.cc.ccfinance.ui.old;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class OpenTrustParams implements ApiParams.ParamsFiller {

	final private OpenTrustActivity.AuthSubmitTask parent;
	
	OpenTrustParams(final OpenTrustActivity.AuthSubmitTask parent) {
		this.parent = parent;
	}

	@Override
    public void fill(final HashMap<String, String> params) {
		params.put("sessionid", UserInfo.sessionId);
		params.put("realname", parent.activity.nameEdit.getText().toString());
		params.put("idcard", parent.activity.identifyEdit.getText().toString());
		params.put("cardno", parent.activity.bankCardEdit.getText().toString());// 银行卡号
		params.put("tradepwd", parent.activity.passwordEdit.getText().toString());// 交易密码
	}
}
