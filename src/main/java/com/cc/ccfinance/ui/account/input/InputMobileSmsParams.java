/*
 * Sends the code to the new number typed in newMobileEdit, not the current one, with the fixed
 * ctype "14".
 */
package com.cc.ccfinance.ui.account.input;

import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

/**
 * 修改手机发送验证码参数
 *
 */
class InputMobileSmsParams implements ApiParams.ParamsFiller
{
	final InputNewMobileActivity.SendMobileCodeTask owner;

	InputMobileSmsParams(final InputNewMobileActivity.SendMobileCodeTask owner)
	{
		this.owner = owner;
	}

	@Override
	public void fill(HashMap<String, String> params)
	{
		params.put("mobile", owner.activity.newMobileEdit.getText().toString());
		params.put("ctype", "14");
	}
}
