/*
 * Supplies the prize-address request's own parameters: the logged-in session id and the tapped
 * item's url, read from the task's adapter at signing time.
 */
package com.cc.ccfinance.widget;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class PrizeParamsFiller implements ApiParams.ParamsFiller {

    final PrizeAdapter.PrizeAddressTask task;
    PrizeParamsFiller(PrizeAdapter.PrizeAddressTask task) {
        this.task = task;
    }

    @Override
    public void fill(HashMap<String, String> dataMap) {
        dataMap.put("sessionid", UserInfo.sessionId);
        dataMap.put("url", task.adapter.currentUrl);
    }
}
