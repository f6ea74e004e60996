/*
 * Click listener for a payment channel row: when the row's check mark is not visible it makes that
 * row's position the activity's selectedIndex and redraws the list through the adapter.
 */
package com.cc.ccfinance.ui.product;

import android.view.View;

class GatewayItemClickListener implements View.OnClickListener {

	final GatewayItemBinder binder;
	final ConfirmBuyActivity.ViewHolder item;
	final int position;

	GatewayItemClickListener(GatewayItemBinder binder, ConfirmBuyActivity.ViewHolder item, int position) {
		this.binder = binder;
		this.item = item;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (item.check.getVisibility() != View.VISIBLE) {
			binder.activity.selectedIndex = position;
			binder.activity.gatewayAdapter.notifyDataSetChanged();
		}
	}
}
