package com.cc.ccfinance.ui.account;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.cc.ccfinance.entity.MyCradBean;

/**
 * 绑定 in a row's swipe menu opens the bind page for that card.
 */
class CardMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {

	final MyBankCardActivity activity;

	CardMenuItemClickListener(MyBankCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		MyCradBean card = activity.adapter.getItems().get(position);
		activity.bindBankCard(card.getCardno());
		return false;
	}
}
