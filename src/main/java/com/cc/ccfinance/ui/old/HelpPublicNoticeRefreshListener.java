/*
 * Pages HelpPublicNoticeActivity's pull-to-refresh list. Pulling down resets to page 1 and clears
 * the loaded items, and pulling up advances one page; each pull starts a new SectionsLoadTask.
 */
package com.cc.ccfinance.ui.old;

import android.widget.ListView;

import com.cc.ccfinance.R;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshBase;

class HelpPublicNoticeRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final private HelpPublicNoticeActivity activity;

	HelpPublicNoticeRefreshListener(final HelpPublicNoticeActivity activity) {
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
		// The increment comes first, so the new task requests the following page, e.g. 3 after 2.
		activity.pageNo++;
		activity.new SectionsLoadTask(activity, true, true, R.string.string_loading_hard)
				.execute(new Void[0]);
	}
}
