/*
 * Fills one row of the card list from a MyCradBean: the bank name, the card number exactly as the
 * server sends it, and the bank icon. GenericAdapter calls bindView with the full item list and
 * the row's position, and the icon goes through the activity's shared image loader.
 */
package com.cc.ccfinance.ui.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.entity.MyCradBean;
import com.fendafen.lib.utils.GenericAdapter;

import java.util.List;

/**
 * One card row: bank logo, bank name and the card number as the server gives it.
 */
class CardItemBinder implements GenericAdapter.ItemBinder<MyCradBean> {

	final MyBankCardActivity activity;

	CardItemBinder(MyBankCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void bindView(View view, List<MyCradBean> items, int position, boolean holderCreated) {
		// The item comes from the list the adapter passes in, not from a copy, so the row shows
		// the adapter's current data.
		MyCradBean card = items.get(position);
		((TextView) view.findViewById(R.id.cell_bank_name)).setText(card.getBank());
		((TextView) view.findViewById(R.id.cell_bank_card_number)).setText(card.getCardno());
		// Uses the loader held by MyBankCardActivity, so every row shares one instance. A recycled
		// row's icon view is handed to that loader again for the new URL.
		activity.loader.load(card.getBankico()).into((ImageView) view.findViewById(R.id.cell_bank_icon));
	}
}
