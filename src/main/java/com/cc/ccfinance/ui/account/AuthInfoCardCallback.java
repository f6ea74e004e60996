/*
 * Receives the result of a card-loading task and asks AuthInfoActivity to show the card, but only
 * when GetCardAsnyTask has set its static firstCard.
 */
package com.cc.ccfinance.ui.account;

import com.cc.ccfinance.asynctask.GetCardAsnyTask;
import com.cc.ccfinance.entity.MyCradListBean;

class AuthInfoCardCallback implements GetCardAsnyTask.CardsCallback{
	final AuthInfoActivity activity;
	AuthInfoCardCallback(AuthInfoActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onCardsLoaded(final MyCradListBean bean) {
		if (GetCardAsnyTask.firstCard != null) {
			this.activity.showCard();
		}
	}
	
}
