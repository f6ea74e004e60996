/*
 * Pull-to-refresh handler for the money-flow list: pulling down reloads page 1 and also fetches
 * user info to refresh the balance, while pulling up loads only the next page.
 */
package com.cc.ccfinance.ui.account;

import android.widget.ListView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.asynctask.GetInfoAsyncTask;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshBase;

class MoneyFlowingRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>{
	final MoneyFlowingWaterActivity activity;
	MoneyFlowingRefreshListener(MoneyFlowingWaterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page is reset before the task is created, so the list request that task sends asks
		// for pn 1.
		this.activity.pageIndex = 1;
		this.activity.new MoneyFlowTask(this.activity, false, true,
				R.string.string_loading_hard).execute();
		new GetInfoAsyncTask(this.activity.context, false, true,
				R.string.string_loading_hard,
				new MoneyFlowingRefreshCallback(this)).execute();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Example: after page 1 has loaded, a pull-up moves pageIndex to 2 and the request sends
		// pn 2.
		this.activity.pageIndex++;
		this.activity.new MoneyFlowTask(this.activity, false, true,
				R.string.string_loading_hard).execute();
	}
}
