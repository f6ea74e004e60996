/*
 * Turns list gestures into loads for the open tab, with no loading dialog. Pull-down resets that
 * tab's page to 1 and reloads, so a successful reply replaces the list. Pull-up raises the page
 * and appends the next one.
 */
package com.cc.ccfinance.ui.more;

import android.widget.ListView;

import com.cc.ccfinance.R;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshBase;

/** PullToRefreshListView 下拉刷新和上拉加载 */
class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final NewActActivity activity;
	
	RefreshListener(NewActActivity  activity){
		this.activity = activity;
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (activity.tabIndex == 0) {
			activity.sysPage = 1;
			activity.new SysLoadTask(activity.context, false, true,
					R.string.string_loading_hard).execute();
		} else {
			activity.productPage = 1;
			activity.new ProductLoadTask(activity.context, false, true,
					R.string.string_loading_hard).execute();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (activity.tabIndex == 0) {
			// The counter is raised before the task runs because the filler reads it when building
			// the request; the task lowers it again if the page fails or comes back empty.
			activity.sysPage++;
			activity.new SysLoadTask(activity.context, false, true,
					R.string.string_loading_hard).execute();
		} else {
			activity.productPage++;
			activity.new ProductLoadTask(activity.context, false, true,
					R.string.string_loading_hard).execute();
		}
	}
}
