/*
 * Pages AskActivity's pull-to-refresh list. Pulling down restarts at page 1 with an emptied item
 * list, and pulling up moves to the next page; each pull starts a new SectionsLoadTask.
 */
package com.cc.ccfinance.ui.old;

import android.widget.ListView;

import com.cc.ccfinance.R;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshBase;

class AskRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final private AskActivity activity;

	AskRefreshListener(final AskActivity activity){
		this.activity = activity;
	}

	@Override
    public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
		activity.pageNo = 1;
		activity.adapter.getItems().clear();
		activity.new SectionsLoadTask(activity, true, true, R.string.string_loading_hard)
				.execute(new Void[0]);
	}

	@Override
    public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
		// pageNo is raised before the task is created, so the new task sees the next page, e.g. 1
		// becomes 2.
		activity.pageNo++;
		activity.new SectionsLoadTask(activity, true, true, R.string.string_loading_hard)
				.execute(new Void[0]);
	}
}
