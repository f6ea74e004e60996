/*
 * Fills the rebate list request from RebateListActivity: session id, current pageNo, a page size
 * of 10, and a state code picked by usedOnly, "1" for the used list and "3" otherwise.
 */
package com.cc.ccfinance.ui.account;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class RebateListParamsFiller implements ApiParams.ParamsFiller {
    final RebateListActivity.RebateLoadTask loadTask;

    RebateListParamsFiller(RebateListActivity.RebateLoadTask loadTask) {
        this.loadTask = loadTask;
    }

    @Override
    public void fill(HashMap<String, String> params) {
        params.put("sessionid", UserInfo.sessionId);
        params.put("pn", String.valueOf(loadTask.activity.pageNo));
        params.put("size", "10");
        if (loadTask.activity.usedOnly) {
            params.put("state", "1");
        } else {
            params.put("state", "3");
        }
    }
}
