package com.cc.ccfinance.asynctask;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

/**
 * Adds sessionid from UserInfo.sessionId, and a state value that is always the string 0, to the
 * parameters signed for the message-count request.
 */
class UnreadParamFiller implements ApiParams.ParamsFiller {
    final GetUnreadUsemsgNumAsyncTask task;

    UnreadParamFiller(GetUnreadUsemsgNumAsyncTask task) {
        this.task = task;
    }

    @Override
    public void fill(HashMap<String, String> paramsMap) {
        paramsMap.put("sessionid", UserInfo.sessionId);
        paramsMap.put("state", "0");
    }
}
