/*
 * Fills the share-info request with a single type parameter, copied from the task's taskType when
 * fill runs.
 */
package com.cc.ccfinance.ui.home;

import com.cc.ccfinance.utils.ApiParams.ParamsFiller;

import java.util.HashMap;

class TypeParams implements ParamsFiller {
        final MainRecommendFragment.ShareInfoTask task;

        TypeParams(MainRecommendFragment.ShareInfoTask task) {
            this.task = task;
        }

        @Override
        public void fill(HashMap<String, String> map) {
            map.put("type", task.taskType);
        }
    }
