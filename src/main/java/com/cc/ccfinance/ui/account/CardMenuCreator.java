package com.cc.ccfinance.ui.account;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.cc.ccfinance.R;

/**
 * The swipe menu of a card row holds one button, 绑定, which opens the bind page for that card.
 */
class CardMenuCreator implements SwipeMenuCreator {

	final MyBankCardActivity activity;

	CardMenuCreator(MyBankCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void create(SwipeMenu menu) {
		SwipeMenuItem bindItem = new SwipeMenuItem(activity);
		bindItem.setTitle("绑定");
		bindItem.setTitleColor(0xffffffff);
		bindItem.setTitleSize(16);
		bindItem.setBackground(R.color.text_dark_pink);
		bindItem.setWidth((int) (80 * activity.getResources().getDisplayMetrics().density));
		menu.addMenuItem(bindItem);
	}
}
