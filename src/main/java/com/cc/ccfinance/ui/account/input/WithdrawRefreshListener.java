/*
 * Pull-down on the funds screen reloads user info and the withdrawal ticket; pull-up does nothing.
 */
package com.cc.ccfinance.ui.account.input;

import android.widget.ScrollView;

import com.cc.ccfinance.entity.UserInfo;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshBase;

/**
 * 刷新资金界面刷新事件监听
 */
class WithdrawRefreshListener implements PullToRefreshBase.OnRefreshListener2<ScrollView>
{
	final WithdrawDepositActivity owner;

	WithdrawRefreshListener(final WithdrawDepositActivity owner) {this.owner = owner;}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView)
	{
		// The flag is raised before refreshUserInfo runs so that call already sees it.
		UserInfo.UPDATE = true;
		owner.refreshUserInfo();
		owner.loadWithdrawTicket();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView)
	{
		// Do nothing
	}
}
