/*
 * Reloads JiaxiListActivity's coupon list from pull gestures: pulling down resets page to 1 and
 * pulling up advances it, and either way a new JiaxiListTask is started that requests the page now
 * stored.
 */
package com.cc.ccfinance.ui.account;

import android.widget.ListView;

import com.cc.ccfinance.R;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshBase;

class JiaxiPullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final JiaxiListActivity activity;
	
	JiaxiPullRefreshListener(JiaxiListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resetting page to 1 before the task starts makes a pull-down request the first page
		// again.
		activity.page = 1;
		activity.new JiaxiListTask(activity, false, true,
				R.string.string_loading_hard).execute();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Advances the page before the task runs, because JiaxiListParams reads page when it
		// fills the request.
		++activity.page;
		activity.new JiaxiListTask(activity, false, true,
				R.string.string_loading_hard).execute();
	}
}
