/*
 * Drives paging for the deposit history list. Pulling down reloads from page 1, and pulling up
 * requests the next page. Both are skipped while the activity reports a load in progress.
 */
package com.cc.ccfinance.ui.account;

import android.widget.ListView;

import com.cc.ccfinance.R;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshBase;

class DepositHistoryRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final WithdrawDepositHistoryActivity activity;

    DepositHistoryRefreshListener(WithdrawDepositHistoryActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // While isLoading is true the pull is ignored, so pageNo is not changed and no second task
        // starts.
        if (!activity.isLoading) {
            this.activity.pageNo = 1;
            this.activity.new DepositHistoryTask(this.activity, false, true,
                    R.string.string_loading_hard).execute();
        }

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (!this.activity.isLoading) {
            // pageNo is advanced before the task runs, because DepositHistoryParamsFiller reads it
            // during the request. Page 2 becomes 3.
            activity.pageNo++;
            this.activity.new DepositHistoryTask(this.activity, false, true,
                    R.string.string_loading_hard).execute();
        }
    }

}
