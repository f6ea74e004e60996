/*
 * Fills the code request for the forgotten trade password with the activity's stored mobile field,
 * not a text box, and the fixed ctype "12".
 */
package com.cc.ccfinance.ui.account.input;

import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

/**
 * 忘记交易密码获取验证码参数
 *
 */
class ForgetPayforCodeParams implements ApiParams.ParamsFiller
{
	final ForgetPayforActivity.SendCodeTask owner;

	ForgetPayforCodeParams(final ForgetPayforActivity.SendCodeTask owner) {this.owner = owner;}

	@Override
	public void fill(HashMap<String, String> params)
	{
		params.put("mobile", owner.activity.mobile);
		params.put("ctype", "12");
	}
}
