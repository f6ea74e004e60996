/*
 * Builds the send-code request for ModifyActivity from the session id, the activity's mobile and
 * bizType, and the current text of the name and ID-card fields; empty fields are sent as empty
 * strings.
 */
package com.cc.ccfinance.ui.account;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class ModifyMobileParams implements ApiParams.ParamsFiller{
	final ModifyActivity.SendCodeTask holder;
	ModifyMobileParams(ModifyActivity.SendCodeTask holder){
		this.holder = holder;
	}
	public void fill(HashMap<String, String> args) {
		args.put("sessionid", UserInfo.sessionId);
		args.put("mobile", this.holder.activity.mobile);
		args.put("realname", this.holder.activity.realNameEdit.getText().toString());
		args.put("idcard", this.holder.activity.idCardEdit.getText().toString());
		args.put("ctype", this.holder.activity.bizType);
	}

}
