/*
 * Supplies the bonus-expired task's request parameters: fill adds only the session id, read from
 * UserInfo each time fill is called.
 */
package com.cc.ccfinance.ui.home;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams.ParamsFiller;

import java.util.HashMap;

class SessionIdParams implements ParamsFiller {
        final MainRecommendFragment.BonusExpiredTask task;

        SessionIdParams(MainRecommendFragment.BonusExpiredTask task) {
            this.task = task;
        }

        @Override
        public void fill(HashMap<String, String> map) {
            map.put("sessionid", UserInfo.sessionId);
        }
    }
