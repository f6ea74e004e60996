/*
 * Pull-to-refresh handler for the returned money list. Each pull starts a page load and a user
 * info fetch, so the debt summary is refreshed in both directions; pull-down and pull-up report
 * through separate callbacks.
 */
package com.cc.ccfinance.ui.account;

import android.widget.ListView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.asynctask.GetInfoAsyncTask;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshBase;

class MyReturnedMoneyRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>{
	final MyReturnedMoneyActivity activity;
	MyReturnedMoneyRefreshListener(MyReturnedMoneyActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down restarts paging at page 1 before the page task is created.
		this.activity.pageIndex = 1;
		this.activity.new PageLoadTask(this.activity, false, true,
				R.string.string_loading_hard).execute();
		new GetInfoAsyncTask(this.activity.context, false, true,
				R.string.string_loading_hard,
				new MyReturnedMoneyRefreshCallback(this)).execute();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up advances one page before loading: for example, from page 2 it requests page 3.
		this.activity.pageIndex++;
		this.activity.new PageLoadTask(this.activity, false, true,
				R.string.string_loading_hard).execute();
		new GetInfoAsyncTask(this.activity.context, false, true,
				R.string.string_loading_hard,
				new MyReturnedMoneyLoadCallback(this)).execute();

	}
}
