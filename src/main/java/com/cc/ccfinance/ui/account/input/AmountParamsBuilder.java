/*
 * Fills the pay task's request with the current session id and the amount typed into the recharge
 * screen's price field.
 */
package com.cc.ccfinance.ui.account.input;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class AmountParamsBuilder implements ApiParams.ParamsFiller {
    final RechargeMonetaryActivity.LLPayTask owner;

    AmountParamsBuilder(RechargeMonetaryActivity.LLPayTask owner) {
        this.owner = owner;
    }

    @Override
    public void fill(HashMap<String, String> params) {
        params.put("sessionid", UserInfo.sessionId);
        // The amount is sent as raw field text, read when fill runs rather than when the task was
        // created.
        params.put("amount", owner.activity.priceEdit.getText().toString());
    }
}
