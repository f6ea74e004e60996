/*
 * Pages through IntegralDetailActivity's points records from the pull-to-refresh control, starting
 * a new LoadRecordsTask for each gesture.
 */
package com.cc.ccfinance.ui.account;

import android.widget.ListView;

import com.cc.ccfinance.R;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshBase;

class IntegralRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final IntegralDetailActivity activity;

    IntegralRefreshListener(IntegralDetailActivity integralLogsActivity) {
        this.activity = integralLogsActivity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // page is changed before execute because IntegralParamsFiller reads it when building the
        // request. Pull-down resets it to 1, and pull-up moves it up by one, for example from 2 to
        // 3.
        this.activity.page = 1;
        this.activity.new LoadRecordsTask(this.activity.context, false, true, R.string.string_loading_hard).execute();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        this.activity.page++;
        this.activity.new LoadRecordsTask(this.activity.context, false, true, R.string.string_loading_hard).execute();
    }

}
