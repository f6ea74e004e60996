/*
 * Sends the session id as sessionid; concatenating with an empty string turns a null
 * UserInfo.sessionId into the text null.
 */
package com.cc.ccfinance.asynctask;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class GetCardParamFiller implements ApiParams.ParamsFiller {
    final GetCardAsnyTask task;

    GetCardParamFiller(GetCardAsnyTask task) {
        this.task = task;
    }

    @Override
    public void fill(HashMap<String, String> paramsMap) {
        paramsMap.put("sessionid", "" + UserInfo.sessionId);
    }
}
