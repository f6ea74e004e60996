/*
 * Handles a tap on a card row by showing a toast with that card's bank and number. It looks the
 * card up in the activity's adapter at the tapped position.
 */
package com.cc.ccfinance.ui.account;

import android.view.View;
import android.widget.AdapterView;

import com.cc.ccfinance.entity.MyCradBean;
import com.cc.ccfinance.utils.ToastUtil;

/**
 * Tapping a card row shows its bank and number.
 */
class CardItemClickListener implements AdapterView.OnItemClickListener {

	final MyBankCardActivity activity;

	CardItemClickListener(MyBankCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the adapter's current item list directly, so the row and the list
		// must still match when the tap arrives.
		MyCradBean card = activity.adapter.getItems().get(position);
		ToastUtil.show(activity, card.getBank() + " " + card.getCardno());
	}
}
