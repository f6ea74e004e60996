/*
 * Drives paging for the rebate list's pull-to-refresh view. Each gesture changes activity.pageNo
 * and then starts a RebateLoadTask, whose filler reads pageNo when it builds the request.
 */
package com.cc.ccfinance.ui.account;

import android.widget.ListView;

import com.cc.ccfinance.R;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshBase;

class RebateListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final RebateListActivity activity;

    RebateListRefreshListener(RebateListActivity activity) {
        this.activity = activity;
    }

    // Pull down: reload from the first page
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.pageNo = 1;
        activity.new RebateLoadTask(activity.context, false, true, R.string.string_loading_hard).execute();
    }

    // Pull up: load the next page
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // pageNo must change before execute so the new task asks for the next page; for example,
        // pulling up on page 2 requests page 3.
        activity.pageNo++;
        activity.new RebateLoadTask(activity.context, false, true, R.string.string_loading_hard).execute();
    }
}
