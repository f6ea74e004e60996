/*
 * Builds the version-check parameters for the app download task: a channel code, and the version
 * string held by that task's fragment.
 */
package com.cc.ccfinance.ui.home;

import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.utils.ApiParams.ParamsFiller;

import java.util.HashMap;

class AppVersionParams implements ParamsFiller {
        final MainRecommendFragment.AppDownloadTask task;

        AppVersionParams(MainRecommendFragment.AppDownloadTask task) {
            this.task = task;
        }

        @Override
        public void fill(HashMap<String, String> map) {
            map.put("code", CCApp.channelName);
            // In debug mode the fixed code overwrites the channel name, because put on an existing
            // key replaces its value.
            if (CCApp.debugMode) map.put("code", "sohu");
            map.put("version", task.fragment.appVersion);
        }
    }
