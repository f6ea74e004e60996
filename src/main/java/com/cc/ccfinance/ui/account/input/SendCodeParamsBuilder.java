/*
 * Fills the verification code request with the typed mobile number and the login screen's
 * requestType as ctype, so the code type follows whatever requestType holds when fill runs.
 */
package com.cc.ccfinance.ui.account.input;

import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class SendCodeParamsBuilder implements ApiParams.ParamsFiller {
    final LoginAndRegisterActivity.SendCodeTask owner;

    SendCodeParamsBuilder(LoginAndRegisterActivity.SendCodeTask owner) {
        this.owner = owner;
    }

    @Override
    public void fill(HashMap<String, String> params) {
        params.put("mobile", owner.activity.mobileEditText.getText().toString());
        params.put("ctype", owner.activity.requestType);
    }
}
