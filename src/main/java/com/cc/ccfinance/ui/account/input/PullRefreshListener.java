package com.cc.ccfinance.ui.account.input;

import android.widget.ListView;

import com.fendafen.lib.ui.pulltorefresh.PullToRefreshBase;

/**
 * Listener for the recharge list: b does nothing, a reloads gateways through loadGateways(false).
 */
class PullRefreshListener implements com.fendafen.lib.ui.pulltorefresh.PullToRefreshBase.f<ListView> {
    final RechargeMonetaryActivity activity;

    PullRefreshListener(RechargeMonetaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void a(PullToRefreshBase<ListView> refreshView) {
        activity.loadGateways(false);
    }
}
