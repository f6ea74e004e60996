package com.cc.ccfinance.ui.account;

import android.widget.ListView;

import com.cc.ccfinance.R;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshBase;

/**
 * Pulling down reloads from page 1 and pulling up requests the next page. Both are ignored while
 * the loading flag is set.
 */
class DepositHistoryRefreshListener implements PullToRefreshBase.f<ListView> {

    final WithdrawDepositHistoryActivity activity;

    DepositHistoryRefreshListener(WithdrawDepositHistoryActivity owner) {
        this.activity = owner;
    }

    @Override
    public void a(PullToRefreshBase<ListView> paramPullToRefreshBase) {
        if (!activity.loading) {
            this.activity.page = 1;
            this.activity.new DepositHistoryTask(this.activity, false, true,
                    R.string.string_loading_hard).execute();
        }

    }

    @Override
    public void b(PullToRefreshBase<ListView> paramPullToRefreshBase) {
        if (!this.activity.loading) {
            // The page changes before the task starts, because DepositHistoryParamsFiller reads
            // the page when building the request.
            activity.page++;
            this.activity.new DepositHistoryTask(this.activity, false, true,
                    R.string.string_loading_hard).execute();
        }
    }

}
