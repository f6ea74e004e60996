/*
 * Fills the password reset request with the session id, the new password, the SMS code and the
 * mobile number from the login screen, plus a fixed type.
 */
package com.cc.ccfinance.ui.account.input;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class ResetPasswordParamsBuilder implements ApiParams.ParamsFiller {
    final LoginAndRegisterActivity.ResetPasswordTask owner;

    ResetPasswordParamsBuilder(LoginAndRegisterActivity.ResetPasswordTask owner) {
        this.owner = owner;
    }

    @Override
    public void fill(HashMap<String, String> params) {
        params.put("sessionid", UserInfo.sessionId);
        params.put("newpwd", owner.activity.newPasswordEditText.getText().toString());
        params.put("mobcode", owner.activity.codeEditText.getText().toString());
        params.put("mobile", owner.activity.mobileEditText.getText().toString());
        // type is a constant here, not taken from the screen.
        params.put("type", "1");
    }
}
