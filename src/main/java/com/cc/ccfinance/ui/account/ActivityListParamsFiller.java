package com.cc.ccfinance.ui.account;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class ActivityListParamsFiller implements ApiParams.ParamsFiller {

    final WonderfulActivity.ActivityListTask task;

    ActivityListParamsFiller(WonderfulActivity.ActivityListTask t) {
        this.task = t;
    }

    @Override
    public void fill(HashMap<String, String> paramHashMap) {
        // Sends the session id, the 1-based page number and the activity's page size.
        paramHashMap.put("sessionid", UserInfo.sessionId);
        paramHashMap.put("pn", "" + task.activity.page);
        paramHashMap.put("size", String.valueOf(task.activity.pageSize));
    }
}
