/*
 * Fills the registration request from the login screen: the mobile number goes in as both nick and
 * mobile, together with the new password, the SMS code and an empty email.
 */
package com.cc.ccfinance.ui.account.input;

import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class RegisterParamsBuilder implements ApiParams.ParamsFiller {
    final LoginAndRegisterActivity.RegisterTask owner;

    RegisterParamsBuilder(LoginAndRegisterActivity.RegisterTask owner) {
        this.owner = owner;
    }

    @Override
    public void fill(HashMap<String, String> params) {
        params.put("nick", owner.activity.mobileEditText.getText().toString());
        params.put("pwd", owner.activity.newPasswordEditText.getText().toString());
        params.put("mobile", owner.activity.mobileEditText.getText().toString());
        params.put("email", "");
        params.put("mobcode", owner.activity.codeEditText.getText().toString());
    }
}
