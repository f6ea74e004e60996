/*
 * Fills the parameters for one page of the user's investments: session id, a fixed page size, the
 * fragment's current page and the activity's tab state.
 */
package com.cc.ccfinance.ui.home;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.ui.account.ManageMoneyActivity;
import com.cc.ccfinance.utils.ApiParams.ParamsFiller;

import java.util.HashMap;

class InvestListParams implements ParamsFiller {
        final ManageMoneyFragment.LoadInvestTask task;

        InvestListParams(ManageMoneyFragment.LoadInvestTask task) {
            this.task = task;
        }

        @Override
        public void fill(HashMap<String, String> map) {
            map.put("sessionid", UserInfo.sessionId);
            // The page size of ten rows decides how far each pull-up moves through the list.
            map.put("size", "10");
            // The page is read when fill runs, so it reflects any change the refresh listener made
            // just before the task started.
            map.put("pn", String.valueOf(task.fragment.page));
            map.put("state", ManageMoneyActivity.tabType);
        }
    }
