package com.cc.ccfinance.ui.home;

import android.widget.ScrollView;

import com.cc.ccfinance.entity.UserInfo;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshBase;

class AccountRefreshListener implements PullToRefreshBase.OnRefreshListener2<ScrollView> {
	final AccountFragment owner;

	AccountRefreshListener(AccountFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		if (UserInfo.isLogined()) {
			owner.loadUserInfo(false);
			owner.loadBonusNum();
			owner.loadUnreadMessages();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
	}
}
