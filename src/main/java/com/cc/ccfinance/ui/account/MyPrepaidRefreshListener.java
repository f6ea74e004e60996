/*
 * Pull-to-refresh handler for the recharge list: a pull-down resets pageIndex to 1 and reloads,
 * and a pull-up increments it and loads the next page.
 */
package com.cc.ccfinance.ui.account;

import android.widget.ListView;

import com.cc.ccfinance.R;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshBase;

class MyPrepaidRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>{
	final MyPrepaidActivity activity;
	MyPrepaidRefreshListener(MyPrepaidActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		this.activity.pageIndex = 1;
		this.activity.new RechargeRecordTask(this.activity, false, true,
				R.string.string_loading_hard).execute();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The increment comes before the task is created because the list params read pageIndex
		// when they fill the request.
		this.activity.pageIndex++;
		this.activity.new RechargeRecordTask(this.activity, false, true,
				R.string.string_loading_hard).execute();
	}
}
