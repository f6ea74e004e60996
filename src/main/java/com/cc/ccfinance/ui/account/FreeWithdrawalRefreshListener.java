/*
 * Drives FreeWithdrawalActivity's paging from the pull-to-refresh control, starting a new
 * WithdrawalLoadTask for each gesture.
 */
package com.cc.ccfinance.ui.account;

import android.widget.ListView;

import com.cc.ccfinance.R;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshBase;

class FreeWithdrawalRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final FreeWithdrawalActivity activity;

	FreeWithdrawalRefreshListener(FreeWithdrawalActivity fw) {
		this.activity = fw;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// pageNumber is set before the task runs because FreeWithdrawalParamsFiller reads it when
		// building the request; pull-up likewise advances it by one first.
		activity.pageNumber = 1;
		activity.new WithdrawalLoadTask(activity, false, true,
				R.string.string_loading_hard).execute();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.pageNumber++;
		activity.new WithdrawalLoadTask(activity, false, true,
				R.string.string_loading_hard).execute();
	}
}
