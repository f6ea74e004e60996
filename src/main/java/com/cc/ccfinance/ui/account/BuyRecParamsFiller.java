package com.cc.ccfinance.ui.account;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

/**
 * Parameters for one purchase record: the current session id plus buyRecParams.name, both read
 * when fill runs.
 */
class BuyRecParamsFiller implements ApiParams.ParamsFiller {
    final MyReturnedMoneyActivity.BuyRecParams buyRecParams;

    BuyRecParamsFiller(MyReturnedMoneyActivity.BuyRecParams buyRecParams) {
        this.buyRecParams = buyRecParams;
    }

    @Override
    public void fill(HashMap<String, String> params) {
        params.put("sessionid", UserInfo.sessionId);
        params.put("buyrecid", buyRecParams.name);
    }
}
