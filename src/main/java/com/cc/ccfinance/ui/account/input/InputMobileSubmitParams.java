/*
 * Fills the change-mobile record request with the session id, the typed new mobile, code and
 * password, and the logid from the activity's launching intent.
 */
package com.cc.ccfinance.ui.account.input;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

/**
 * 修改手机提交修改记录请求参数
 *
 */
class InputMobileSubmitParams implements ApiParams.ParamsFiller
{
	final InputNewMobileActivity.UpdateMobileRecordTask owner;

	InputMobileSubmitParams(final InputNewMobileActivity.UpdateMobileRecordTask owner)
	{
		this.owner = owner;
	}

	@Override
	public void fill(HashMap<String, String> params)
	{
		params.put("sessionid", UserInfo.sessionId);
		params.put("newmobile", owner.activity.newMobileEdit.getText().toString());
		params.put("validcode", owner.activity.codeEdit.getText().toString());
		params.put("newpwd", owner.activity.newPasswordEdit.getText().toString());
		// With no "logid" extra, getStringExtra returns null and the map holds a null value.
		params.put("logid", owner.activity.getIntent().getStringExtra("logid"));
	}
}
