/*
 * Toggles the coupon choice in ProductBuyActvity's coupon list. Tapping the row that is already
 * chosen clears the choice and restores the placeholder label. Tapping any other row shows that
 * row's rate as "+N%" and stores its position in selectedTicketIndex. TicketViewBinder reads that
 * index to draw the check mark.
 */
package com.cc.ccfinance.ui.old;

import android.view.View;
import android.widget.AdapterView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.entity.TicketListBean;

class TicketItemClickListener implements AdapterView.OnItemClickListener
{
	final ProductBuyActvity activity;
	
	
	TicketItemClickListener(ProductBuyActvity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if (this.activity.selectedTicketIndex == position)
		{
			// -1 matches no row position, so TicketViewBinder shows no check mark and no coupon
			// counts as chosen.
			this.activity.selectedTicketIndex = -1;
			this.activity.ticketText.setText("选择加息券");
			this.activity.ticketText.setTextColor(this.activity.getResources().getColor(R.color.text_gray));
		}
		else
		{
			// The label is built from the adapter's item at the tapped position, e.g. a couponper
			// of "0.5" shows "+0.5%".
			this.activity.ticketText.setText("+" + ((TicketListBean.TicketBean)this.activity.ticketAdapter.getItems().get(position)).getCouponper() + "%");
			this.activity.ticketText.setTextColor(this.activity.getResources().getColor(R.color.text_gray));
			this.activity.selectedTicketIndex = position;
		}

		// Redraw rows so the check mark follows the selection, then fold the coupon list away.
		this.activity.ticketAdapter.notifyDataSetChanged();
		this.activity.setListVisible(false);
	}
}
