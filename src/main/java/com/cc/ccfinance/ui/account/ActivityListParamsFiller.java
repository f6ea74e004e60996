/*
 * Supplies the request parameters for WonderfulActivity's activity list load: the session id plus
 * the page number and page size, both read from the activity.
 */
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
    public void fill(HashMap<String, String> map) {
        map.put("sessionid", UserInfo.sessionId);
        // The page is read when fill runs, so a value the refresh listener changes just before
        // execute is the one sent.
        map.put("pn", "" + task.activity.page);
        map.put("size", String.valueOf(task.activity.pageSize));
    }
}
