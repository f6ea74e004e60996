/*
 * Builds the nickname update request from the current nickEdit text, an empty email value and the
 * session id.
 */
package com.cc.ccfinance.ui.old;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class ModifyNickNameParams implements ApiParams.ParamsFiller {

	final private ModifyNickNameActivity.NickNameSubmitTask parent;

	ModifyNickNameParams(final ModifyNickNameActivity.NickNameSubmitTask parent){
		this.parent = parent;
	}

	@Override
    public void fill(final HashMap<String, String> params) {
		params.put("nick", parent.activity.nickEdit.getText().toString());
		// email is always sent, and always as an empty string.
		params.put("email", "");
		params.put("sessionid", UserInfo.sessionId);
	}
}
