package com.cc.ccfinance.ui.home;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams.ParamsFiller;

import java.util.HashMap;

class PagedSessionParams implements ParamsFiller {
        final MainRecommendFragment.ProjectListTask task;

        PagedSessionParams(MainRecommendFragment.ProjectListTask task) {
            this.task = task;
        }

        /**
         * Always page 1, with the size taken from MainRecommendFragment.loadingMode. The session id is
         * added only when the user is logged in.
         */
        @Override
        public void fill(HashMap<String, String> map) {
            map.put("pn", "1");
            map.put("size", String.valueOf(MainRecommendFragment.loadingMode));
            map.put("key", "one");
            if (UserInfo.isLogined()) {
                map.put("sessionid", UserInfo.sessionId);
            }
        }
    }
