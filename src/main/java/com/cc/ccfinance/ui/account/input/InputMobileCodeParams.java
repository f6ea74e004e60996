/*
 * Fills the code request for InputMobileActivity with the number typed in its phone box and the
 * fixed ctype "10".
 */
package com.cc.ccfinance.ui.account.input;

import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

/**
 * 获得验证码的请求参数
 *
 */
class InputMobileCodeParams implements ApiParams.ParamsFiller
{
	final InputMobileActivity.SendCodeTask owner;

	InputMobileCodeParams(final InputMobileActivity.SendCodeTask owner) {this.owner = owner;}

	@Override
	public void fill(HashMap<String, String> params)
	{
		params.put("mobile", owner.activity.phoneEdit.getText().toString());
		params.put("ctype", "10");
	}
}
