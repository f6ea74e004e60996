/*
 * Pull-down on IntegrationActivity's list calls the activity's refreshAll. onPullUpToRefresh has
 * an empty body, so a pull-up gesture starts nothing here.
 */
package com.cc.ccfinance.ui.account;

import android.widget.ListView;

import com.fendafen.lib.ui.pulltorefresh.PullToRefreshBase;

class IntegrationRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final IntegrationActivity activity;

    IntegrationRefreshListener(IntegrationActivity integrationActivity) {
        this.activity = integrationActivity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        this.activity.refreshAll();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }
}
