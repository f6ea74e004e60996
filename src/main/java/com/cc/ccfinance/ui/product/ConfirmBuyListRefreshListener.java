package com.cc.ccfinance.ui.product;

import android.widget.ListView;

import com.fendafen.lib.ui.pulltorefresh.PullToRefreshBase;

/**
 * Refresh listener for the list of {@link ConfirmBuyActivity}: the first callback reloads the
 * payment info, the second does nothing.
 */
class ConfirmBuyListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final ConfirmBuyActivity activity;

	ConfirmBuyListRefreshListener(ConfirmBuyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Each call starts a payment-info reload with the argument false, whether or not one is
		// already running.
		activity.requestGateways(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

	}
}
