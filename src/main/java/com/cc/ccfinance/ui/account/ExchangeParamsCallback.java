/*
 * Fills the request map for an exchange call with the code typed into BonusExchangeActivity's code
 * field and the stored session id.
 */
package com.cc.ccfinance.ui.account;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.ui.account.BonusExchangeActivity.ExchangeInfoProvider;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class ExchangeParamsCallback implements ApiParams.ParamsFiller {

    /**
     * Parent.
     */
    final ExchangeInfoProvider task;

    /**
     * Construct.
     *
     * @param task
     */
    ExchangeParamsCallback(ExchangeInfoProvider task) {
        this.task = task;
    }

    @Override
    public void fill(HashMap<String, String> params) {
        // The text is read when fill runs, so edits made before the map is built are included.
        params.put("exchange_code", task.activity.codeEdit.getText().toString());
        params.put("sessionid", UserInfo.sessionId);
    }

}
