/*
 * Supplies the bonus-count task's request parameters: fill puts only the session id, read from
 * UserInfo each time fill is called.
 */
package com.cc.ccfinance.ui.home;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams.ParamsFiller;

import java.util.HashMap;

class MoneySessionParams implements ParamsFiller {
        final MainRecommendFragment.BonusNumTask task;

        MoneySessionParams(MainRecommendFragment.BonusNumTask task) {
            this.task = task;
        }

        @Override
        public void fill(HashMap<String, String> map) {
            map.put("sessionid", UserInfo.sessionId);
        }
    }
