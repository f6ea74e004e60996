/*
 * Fills the registration screen's code request with the typed phone number and a fixed ctype,
 * unlike SendCodeParamsBuilder, which takes ctype from its screen.
 */
package com.cc.ccfinance.ui.account.input;

import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class SendRegisterCodeParamsBuilder implements ApiParams.ParamsFiller {
    final RegisiterActivity.SendCodeAsyncTask owner;

    SendRegisterCodeParamsBuilder(RegisiterActivity.SendCodeAsyncTask owner) {
        this.owner = owner;
    }

    @Override
    public void fill(HashMap<String, String> params) {
        params.put("mobile", owner.activity.phoneText.getText().toString());
        params.put("ctype", "10");//注册时请求验证码
    }
}
