/*
 * Builds the deposit history request from the session id, the "id" intent extra as the debt id,
 * the activity's current page number and a fixed page size.
 */
package com.cc.ccfinance.ui.account;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class DepositHistoryParamsFiller implements ApiParams.ParamsFiller {

    final WithdrawDepositHistoryActivity.DepositHistoryTask task;

    DepositHistoryParamsFiller(WithdrawDepositHistoryActivity.DepositHistoryTask t) {
        this.task = t;
    }

    @Override
    public void fill(HashMap<String, String> map) {
        // Appending "" turns a null value into the text "null" rather than putting null in the
        // map. A missing "id" extra on the next line is sent the same way.
        map.put("sessionid", UserInfo.sessionId  + "");
        map.put("debtid", this.task.activity.getIntent().getStringExtra("id") + "");
        map.put("pn", String.valueOf(task.activity.pageNo));
        // The page size is fixed at 10 here and is not read from the activity.
        map.put("size", "10");
    }
}
