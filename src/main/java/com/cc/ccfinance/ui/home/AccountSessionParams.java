/*
 * Supplies the request parameters for the sign-in task: fill adds one entry, the session id read
 * from UserInfo at the moment fill is called.
 */
package com.cc.ccfinance.ui.home;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams.ParamsFiller;

import java.util.HashMap;

class AccountSessionParams implements ParamsFiller {
        final MainRecommendFragment.SignInTask task;

        AccountSessionParams(MainRecommendFragment.SignInTask task) {
            this.task = task;
        }

        @Override
        public void fill(HashMap<String, String> map) {
            map.put("sessionid", UserInfo.sessionId);
        }
    }
