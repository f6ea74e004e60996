package com.cc.ccfinance.ui.product;

import android.widget.ScrollView;

import com.cc.ccfinance.R;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshBase;

/**
 * Refresh listener for the product detail scroll view: the first callback reloads the data via
 * {@link ProductDetailActivity.LoadDetailTask}, the second does nothing.
 */
class ProductDetailRefreshListener implements PullToRefreshBase.OnRefreshListener2<ScrollView> {

	final ProductDetailActivity activity;

	ProductDetailRefreshListener(ProductDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// A new task on every call, because an AsyncTask instance can be executed only once.
		activity.new LoadDetailTask(activity, false, true, R.string.string_loading_hard).execute();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

	}
}
