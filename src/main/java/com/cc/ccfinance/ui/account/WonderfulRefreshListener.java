/*
 * Drives paging for WonderfulActivity's activity list. Pull-down resets to page 1 and reloads, and
 * pull-up moves to the next page. Each pull starts an ActivityListTask.
 */
package com.cc.ccfinance.ui.account;

import android.widget.ListView;

import com.cc.ccfinance.R;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshBase;

class WonderfulRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final WonderfulActivity activity;

    WonderfulRefreshListener(WonderfulActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        this.activity.page = 1;
        // There is no in-progress check, so each pull starts a task.
        this.activity.new ActivityListTask(this.activity, false, true, R.string.string_loading_hard).execute();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page is advanced before the task runs, so ActivityListParamsFiller sends the new
        // value: page 1 becomes 2.
        this.activity.page = (1 + this.activity.page);
        this.activity.new ActivityListTask(this.activity, false, true, R.string.string_loading_hard).execute();
    }
}
