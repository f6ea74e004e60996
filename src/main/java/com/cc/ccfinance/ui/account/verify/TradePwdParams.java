/*
 * Fills the set-trade-password request with the session id and the password text. The text comes
 * from the first password field, not the confirmation field, and is read when fill runs.
 */
package com.cc.ccfinance.ui.account.verify;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class TradePwdParams implements ApiParams.ParamsFiller {
    final SetTradePwdActivity.SetTradePwdTask task;

    TradePwdParams(SetTradePwdActivity.SetTradePwdTask task) {
        this.task = task;
    }

    @Override
    public void fill(HashMap<String, String> map) {
        map.put("sessionid", UserInfo.sessionId);
        map.put("tradepwd", this.task.activity.passwordEdit.getText().toString());
    }
}
