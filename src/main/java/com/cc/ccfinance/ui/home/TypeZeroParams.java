/*
 * Fills the menu-icon request with a single fixed parameter, type "0", and reads nothing from its
 * task.
 */
package com.cc.ccfinance.ui.home;

import com.cc.ccfinance.utils.ApiParams.ParamsFiller;

import java.util.HashMap;

class TypeZeroParams implements ParamsFiller {
        final MainRecommendFragment.MenuIconTask task;

        TypeZeroParams(MainRecommendFragment.MenuIconTask task) {
            this.task = task;
        }

        @Override
        public void fill(HashMap<String, String> map) {
            map.put("type", "0");
        }
    }
