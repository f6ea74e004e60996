/*
 * Supplies the month-buys task's request parameters: fill puts only the session id, read from
 * UserInfo each time fill is called, into the map.
 */
package com.cc.ccfinance.ui.home;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams.ParamsFiller;

import java.util.HashMap;

class ProfileSessionParams implements ParamsFiller {
        final MainRecommendFragment.MonthBuysTask task;

        ProfileSessionParams(MainRecommendFragment.MonthBuysTask task) {
            this.task = task;
        }

        @Override
        public void fill(HashMap<String, String> map) {
            map.put("sessionid", UserInfo.sessionId);
        }
    }
