/*
 * Fills the identity-check request for ModifyActivity with the session id and the current text of
 * the name, ID-card and verification-code fields, each sent as typed, with empty values included.
 */
package com.cc.ccfinance.ui.account;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class ModifyRealNameParams implements ApiParams.ParamsFiller {
	final ModifyActivity.CheckIdentityTask holder;
	ModifyRealNameParams(ModifyActivity.CheckIdentityTask holder){
		this.holder = holder;
	}
	public void fill(HashMap<String, String> args) {
		args.put("sessionid", UserInfo.sessionId);
		args.put("realname", this.holder.activity.realNameEdit.getText().toString());
		args.put("idcard", this.holder.activity.idCardEdit.getText().toString());
		args.put("validcode", this.holder.activity.codeEdit.getText().toString());

	}

}
