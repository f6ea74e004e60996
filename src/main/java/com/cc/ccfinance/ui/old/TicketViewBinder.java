/*
 * Draws the rows of ProductBuyActvity's coupon adapter. It reads the shared selectedTicketIndex
 * that TicketItemClickListener sets, so a redraw after a tap moves the check mark.
 */
package com.cc.ccfinance.ui.old;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.entity.TicketListBean;
import com.cc.ccfinance.utils.BindableListAdapter;

import java.util.List;

/**
 * Binds one coupon row: its rate as "+N%", and a check mark only on the row equal to
 * activity.selectedTicketIndex.
 */
class TicketViewBinder implements BindableListAdapter.ItemBinder<TicketListBean.TicketBean>
{
	final ProductBuyActvity activity;
	
	
	TicketViewBinder(ProductBuyActvity activity)
	{
		this.activity = activity;
	}

	@Override
	public void bindView(View convertView, List<TicketListBean.TicketBean> data, int position, boolean isSelected)
	{
		TextView itemTxt = (TextView)convertView.findViewById(R.id.item_txt);
		ImageView selectImg = (ImageView)convertView.findViewById(R.id.select_img);

		// The rate is read from the activity's ticketAdapter items at this position, not from the
		// data argument.
		itemTxt.setText("+" + ((TicketListBean.TicketBean)this.activity.ticketAdapter.getItems().get(position)).getCouponper() + "%");
		// 8 is View.GONE and 0 is View.VISIBLE. The mark is hidden first so a recycled row view
		// that showed it before loses it unless this row is the selected one.
		selectImg.setVisibility(8);

		if (position == this.activity.selectedTicketIndex)
			selectImg.setVisibility(0);
	}
}
