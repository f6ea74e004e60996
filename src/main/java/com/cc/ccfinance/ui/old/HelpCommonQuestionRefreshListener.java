/*
 * Pages HelpCommonQuestionActivity's pull-to-refresh list. Pulling down resets to page 1 and
 * clears the adapter's items, and pulling up moves one page on; both start a new SectionsLoadTask.
 */
package com.cc.ccfinance.ui.old;

import android.widget.ListView;

import com.cc.ccfinance.R;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshBase;

class HelpCommonQuestionRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final private HelpCommonQuestionActivity activity;

	HelpCommonQuestionRefreshListener(final HelpCommonQuestionActivity activity) {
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
		// pageNo is raised before the task is created, so page 1 becomes 2 for this load.
		activity.pageNo++;
		activity.new SectionsLoadTask(activity, true, true, R.string.string_loading_hard)
				.execute(new Void[0]);
	}
}
