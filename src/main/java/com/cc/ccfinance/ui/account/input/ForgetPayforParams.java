/*
 * Builds the trade-password reset request from the ID card, new password and code boxes plus the
 * stored mobile and session id; type is fixed at "2", where the login-password reset sends "1".
 */
package com.cc.ccfinance.ui.account.input;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

/**
 * 忘记交易密码-修改交易密码请求参数
 *
 */
class ForgetPayforParams implements ApiParams.ParamsFiller
{
	final ForgetPayforActivity.ResetTradePwdTask owner;

	ForgetPayforParams(final ForgetPayforActivity.ResetTradePwdTask owner) {this.owner = owner;}

	@Override
	public void fill(HashMap<String, String> params)
	{
		params.put("idcard", owner.activity.idCardEdit.getText().toString());
		params.put("type", "2");
		params.put("newpwd", owner.activity.pwdEdit.getText().toString());
		params.put("mobcode", owner.activity.codeEdit.getText().toString());
		params.put("mobile", owner.activity.mobile);
		params.put("sessionid", UserInfo.sessionId);
	}
}
