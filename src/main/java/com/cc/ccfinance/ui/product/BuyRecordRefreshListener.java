/*
 * Handles both pull gestures on the buy record list. Each gesture changes
 * ProductIntroActivity.buyRecordPage, resetting it to 1 or moving it up by one, then starts a
 * BuyRecordTask with no dialog. The task reads that counter when it fills its request, so the page
 * is changed before execute.
 */
package com.cc.ccfinance.ui.product;

import android.widget.ListView;

import com.cc.ccfinance.R;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshBase;

class BuyRecordRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final ProductIntroActivity activity;
	BuyRecordRefreshListener(ProductIntroActivity activity) {
		this.activity = activity;
	}
	// 下拉刷新：重新加载第一页
	@Override
	public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
        activity.buyRecordPage = 1;
        activity.new BuyRecordTask(activity.context, false, true, R.string.string_loading_hard).execute();                        
	}
	// 上拉加载：加载下一页
	@Override
	public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
        activity.buyRecordPage ++;
        activity.new BuyRecordTask(activity.context, false, true, R.string.string_loading_hard).execute();                       
	}
}
