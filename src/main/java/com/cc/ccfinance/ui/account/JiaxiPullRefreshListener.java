package com.cc.ccfinance.ui.account;

import android.widget.ListView;

import com.cc.ccfinance.R;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshBase;

class JiaxiPullRefreshListener implements PullToRefreshBase.f<ListView> {

	final JiaxiListActivity activity;
	
	JiaxiPullRefreshListener(JiaxiListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void a(PullToRefreshBase<ListView> refreshView) {
		// Resets to page 1 before the task runs, so the request starts over.
		activity.pageIndex = 1;
		activity.new JiaxiListTask(activity, false, true,
				R.string.string_loading_hard).execute();
	}

	@Override
	public void b(PullToRefreshBase<ListView> refreshView) {
		// Advances the page before the task runs, because JiaxiListParams reads pageIndex when it
		// fills the request.
		++activity.pageIndex;
		activity.new JiaxiListTask(activity, false, true,
				R.string.string_loading_hard).execute();
	}
}
