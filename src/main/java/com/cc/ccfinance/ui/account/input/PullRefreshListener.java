package com.cc.ccfinance.ui.account.input;

import android.widget.ListView;

import com.fendafen.lib.ui.pulltorefresh.PullToRefreshBase;

/**
 * Listener for the recharge list: pulling up does nothing, pulling down reloads gateways through loadGateways(false).
 */
class PullRefreshListener implements com.fendafen.lib.ui.pulltorefresh.PullToRefreshBase.OnRefreshListener2<ListView> {
    final RechargeMonetaryActivity activity;

    PullRefreshListener(RechargeMonetaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadGateways(false);
    }
}
