package com.cc.ccfinance.ui.account.input;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

/**
 * 忘记登录密码-修改登录密码请求参数
 *
 */
class ForgetPasswordParams implements ApiParams.ParamsFiller
{
	final ForgetActivity.ResetLoginPwdTask owner;

	ForgetPasswordParams(final ForgetActivity.ResetLoginPwdTask owner) {this.owner = owner;}

	@Override
	public void fill(HashMap<String, String> params)
	{
		params.put("sessionid", UserInfo.sessionId);
		params.put("newpwd", owner.activity.pwdEdit.getText().toString());
		params.put("mobcode", owner.activity.codeEdit.getText().toString());
		// mobile comes from the activity field, which onClick fills from the phone box when the
		// number was typed. This reset sends type 1; the trade-password reset sends 2.
		params.put("mobile", owner.activity.mobile);
		params.put("type", "1");
	}
}
