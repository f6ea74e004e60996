package com.cc.ccfinance.ui.home;

import com.cc.ccfinance.asynctask.GetCardAsnyTask;
import com.cc.ccfinance.entity.MyCradListBean;

class EmptyCardsCallback implements GetCardAsnyTask.CardsCallback {
	final AccountFragment owner;

	EmptyCardsCallback(AccountFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onCardsLoaded(MyCradListBean returnBean) {
	}

}
