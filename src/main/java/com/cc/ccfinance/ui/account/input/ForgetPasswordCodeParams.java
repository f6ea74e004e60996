/*
 * Fills the code request for the forgotten login password with the activity's stored mobile field,
 * not a text box, and the fixed ctype "11".
 */
package com.cc.ccfinance.ui.account.input;

import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

/**
 * 忘记登录密码获取验证码参数
 *
 */
class ForgetPasswordCodeParams implements ApiParams.ParamsFiller
{
	final ForgetActivity.SendCodeTask owner;

	ForgetPasswordCodeParams(final ForgetActivity.SendCodeTask owner) {this.owner = owner;}

	@Override
	public void fill(HashMap<String, String> params)
	{
		params.put("mobile", owner.activity.mobile);
		params.put("ctype", "11");
	}
}
