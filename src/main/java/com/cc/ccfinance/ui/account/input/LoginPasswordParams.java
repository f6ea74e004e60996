/*
 * Fills the login request with the password typed in the box and the mobile held in
 * LoginActivity's field, both read at fill time.
 */
package com.cc.ccfinance.ui.account.input;

import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

/**
 * 登录请求参数设定器
 *
 */
class LoginPasswordParams implements ApiParams.ParamsFiller
{
	final LoginActivity.LoginTask owner;

	LoginPasswordParams(final LoginActivity.LoginTask owner) {this.owner = owner;}

	@Override
	public void fill(HashMap<String, String> params)
	{
		params.put("pwd", owner.activity.passwordEdit.getText().toString());
		params.put("mobile", owner.activity.mobile);
	}
}
