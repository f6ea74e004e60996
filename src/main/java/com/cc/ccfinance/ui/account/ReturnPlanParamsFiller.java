/*
 * Fills the return plan request with the session id and the buyrecid extra from the intent that
 * started ReturnPlanActivity; if that extra is missing, getStringExtra gives null.
 */
package com.cc.ccfinance.ui.account;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class ReturnPlanParamsFiller implements ApiParams.ParamsFiller {
    final ReturnPlanActivity.ReturnPlanLoadTask planTask;

    ReturnPlanParamsFiller(ReturnPlanActivity.ReturnPlanLoadTask planTask) {
        this.planTask = planTask;
    }

    @Override
    public void fill(HashMap<String, String> params) {
        params.put("sessionid", UserInfo.sessionId);
        params.put("buyrecid", planTask.activity.getIntent().getStringExtra("buyrecid"));
    }
}
