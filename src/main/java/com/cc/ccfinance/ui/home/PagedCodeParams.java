/*
 * Asks for the first page of six entries for the home banner code, with all values fixed except
 * the code constant taken from WebUrls.
 */
package com.cc.ccfinance.ui.home;

import com.cc.ccfinance.constants.WebUrls;
import com.cc.ccfinance.utils.ApiParams.ParamsFiller;

import java.util.HashMap;

class PagedCodeParams implements ParamsFiller {
        final MainRecommendFragment.HelpSectionsTask task;

        PagedCodeParams(MainRecommendFragment.HelpSectionsTask task) {
            this.task = task;
        }

        @Override
        public void fill(HashMap<String, String> map) {
            map.put("pn", "1");
            map.put("size", "6");
            map.put("code", WebUrls.bannerHome);
        }
    }
