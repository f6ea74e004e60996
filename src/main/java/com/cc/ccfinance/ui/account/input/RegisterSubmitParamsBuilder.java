/*
 * Builds the same parameter set as the login screen's registration, but from the registration
 * screen: the phone field fills both nick and mobile, plus the password, the SMS code and an empty
 * email.
 */
package com.cc.ccfinance.ui.account.input;

import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class RegisterSubmitParamsBuilder implements ApiParams.ParamsFiller {
    final RegisiterActivity.RegisterAsyncTask owner;

    RegisterSubmitParamsBuilder(RegisiterActivity.RegisterAsyncTask owner) {
        this.owner = owner;
    }

    @Override
    public void fill(HashMap<String, String> params) {
        params.put("nick", owner.activity.phoneText.getText().toString());
        params.put("pwd", owner.activity.pwdEdit.getText().toString());
        params.put("mobile", owner.activity.phoneText.getText().toString());
        params.put("email", "");
        params.put("mobcode", owner.activity.codeEdit.getText().toString());
    }
}
