/*
 * Fills the verification-code request for binding a card: the mobile is read from the activity's
 * phone box at fill time, and ctype is fixed at "13".
 */
package com.cc.ccfinance.ui.account.input;

import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

/**
 * 绑定新银行卡发送验证码参数设定器
 *
 */
class BindCardMobileParams implements ApiParams.ParamsFiller
{
	final BindCardActivity.SendCodeTask owner;

	BindCardMobileParams(final BindCardActivity.SendCodeTask owner) {this.owner = owner;}

	@Override
	public void fill(HashMap<String, String> params)
	{
		params.put("mobile", owner.activity.phoneEdit.getText().toString());
		params.put("ctype", "13");
	}
}
