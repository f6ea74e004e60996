/*
 * Fills the login task's request with the typed mobile number and a password whose source depends
 * on the mode: the new password field when the button reads 注册, otherwise the password field.
 */
package com.cc.ccfinance.ui.account.input;

import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class SubmitPasswordParamsBuilder implements ApiParams.ParamsFiller {
    final LoginAndRegisterActivity.LoginTask owner;

    SubmitPasswordParamsBuilder(LoginAndRegisterActivity.LoginTask owner) {
        this.owner = owner;
    }

    @Override
    public void fill(HashMap<String, String> params) {
        params.put("mobile", owner.activity.mobileEditText.getText().toString());
        // The mode is taken from the button label, as in LoginResultCallback.
        if ("注册".equals(owner.activity.nextButton.getText().toString())) {
            params.put("pwd", owner.activity.newPasswordEditText.getText().toString());//注册密码
        } else {
            params.put("pwd", owner.activity.passwordEditText.getText().toString());//用户密码
        }
    }
}
