/*
 * Fills the points record request with the session id, a fixed page size of 10, and the page read
 * from IntegralDetailActivity.page at the moment fill is called.
 */
package com.cc.ccfinance.ui.account;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class IntegralParamsFiller implements ApiParams.ParamsFiller {

    final IntegralDetailActivity.LoadRecordsTask task;

    IntegralParamsFiller(IntegralDetailActivity.LoadRecordsTask
                         loadRecordsTask) {
        this.task = loadRecordsTask;
    }

    @Override
    public void fill(HashMap<String, String> params) {
        params.put("sessionid", UserInfo.sessionId);
        params.put("pn", String.valueOf(task.activity.page));
        params.put("size", "10");
    }

}
