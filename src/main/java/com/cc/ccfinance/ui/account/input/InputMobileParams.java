/*
 * Builds the change-mobile request from the stored real name and ID card plus the new mobile, code
 * and new password typed on InputNewMobileActivity; InputMobileSubmitParams sends the same typed
 * fields with a logid instead of the identity pair.
 */
package com.cc.ccfinance.ui.account.input;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class InputMobileParams implements ApiParams.ParamsFiller
{
	final InputNewMobileActivity.ChangeMobileTask owner;

	InputMobileParams(InputNewMobileActivity.ChangeMobileTask owner) {this.owner = owner;}
	@Override
	public void fill(HashMap<String, String> params)
	{
		params.put("sessionid", UserInfo.sessionId);
		params.put("realname", owner.activity.realName);
		params.put("idcard", owner.activity.idCard);
		params.put("newmobile", owner.activity.newMobileEdit.getText().toString());
		params.put("validcode", owner.activity.codeEdit.getText().toString());
		params.put("newpwd", owner.activity.newPasswordEdit.getText().toString());
	}
}
