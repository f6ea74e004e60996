/*
 * Supplies the session id and the trade password for AutoPurMainActivity's request to close
 * automatic purchase.
 */
package com.cc.ccfinance.ui.account;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class CloseAutoinvestParamsFiller implements ApiParams.ParamsFiller {

    final AutoPurMainActivity.CloseAutoinvestAsyncTask task;

    CloseAutoinvestParamsFiller(AutoPurMainActivity.CloseAutoinvestAsyncTask t) {
        this.task = t;
    }

    @Override
    public void fill(HashMap<String, String> map) {
        map.put("sessionid", UserInfo.sessionId);
        // pendingText is set by CloseAutoinvestPwdDialog just before it starts this task, so it
        // holds the password the user just entered.
        map.put("tradepwd", this.task.activity.pendingText);
    }
}
