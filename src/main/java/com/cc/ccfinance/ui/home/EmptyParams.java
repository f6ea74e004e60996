/*
 * Parameter filler for the statistics task whose fill leaves the map untouched, so the task adds
 * no parameters of its own.
 */
package com.cc.ccfinance.ui.home;

import com.cc.ccfinance.utils.ApiParams.ParamsFiller;

import java.util.HashMap;

class EmptyParams implements ParamsFiller {
        final MainRecommendFragment.StatisticsTask task;

        EmptyParams(MainRecommendFragment.StatisticsTask task) {
            this.task = task;
        }

        @Override
        public void fill(HashMap<String, String> map) {

        }
    }
