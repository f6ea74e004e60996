/*
 * Fills the registration screen's login request with the typed password and the screen's stored
 * mobile field rather than the phone text box.
 */
package com.cc.ccfinance.ui.account.input;

import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class SetPasswordParamsBuilder implements ApiParams.ParamsFiller {
    final RegisiterActivity.LoginAsyncTask owner;

    SetPasswordParamsBuilder(RegisiterActivity.LoginAsyncTask owner) {
        this.owner = owner;
    }

    @Override
    public void fill(HashMap<String, String> params) {
        params.put("pwd", owner.activity.pwdEdit.getText().toString());
        params.put("mobile", owner.activity.mobile);
    }
}
