/*
 * Adds the current session id and the advise screen's message text to the request parameters that
 * ApiParams signs for the advise submission task.
 */
package com.cc.ccfinance.ui.account.input;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class SessionParamsFiller implements ApiParams.ParamsFiller {
    final AdviseActivity.SubmitAdviseTask holder;

    SessionParamsFiller(AdviseActivity.SubmitAdviseTask task) {
        holder = task;
    }

    @Override
    public void fill(HashMap<String, String> params) {
        params.put("sessionid", UserInfo.sessionId);
        params.put("msg", holder.activity.message);
    }
}
