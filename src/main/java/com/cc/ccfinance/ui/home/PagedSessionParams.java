package com.cc.ccfinance.ui.home;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams.ParamsFiller;

import java.util.HashMap;

class PagedSessionParams implements ParamsFiller {
        final HomeFragment.ProjectListTask task;

        PagedSessionParams(HomeFragment.ProjectListTask task) {
            this.task = task;
        }

        /**
         * Always page 1, with the size taken from HomeFragment.loadingMode. The session id is
         * added only when the user is logged in.
         */
        @Override
        public void fill(HashMap<String, String> map) {
            map.put("pn", "1");
            map.put("size", String.valueOf(HomeFragment.loadingMode));
            map.put("key", "one");
            if (UserInfo.isLogined()) {
                map.put("sessionid", UserInfo.sessionId);
            }
        }
    }
