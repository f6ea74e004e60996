/*
 * Fills one buy record row with the amount, buyer mobile and time. It uses the view-holder
 * pattern, so findViewById runs only when the adapter passes a freshly created row.
 */
package com.cc.ccfinance.ui.product;

import android.view.View;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.entity.BuyRecordBean;
import com.cc.ccfinance.utils.NumberUtils;
import com.fendafen.lib.utils.GenericAdapter;

import java.util.List;

class BuyRecordViewBinder implements GenericAdapter.ItemBinder<BuyRecordBean> {
	final ProductIntroActivity activity;
	
	BuyRecordViewBinder(ProductIntroActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void bindView(View view, List<BuyRecordBean> items, int position, boolean createNew) {
		ProductIntroActivity.BuyRecordHolder holder;
		// A new row has its three text views looked up once and cached in the view's tag. A reused
		// row must already carry a BuyRecordHolder in its tag, or the cast fails.
		if (createNew) {
			holder = this.activity.new BuyRecordHolder();
			holder.amountText = (TextView) view.findViewById(R.id.left_top);
			holder.mobileText = (TextView) view.findViewById(R.id.left_bottom);
			holder.dateText = (TextView) view.findViewById(R.id.right_bottom);
			view.setTag(holder);
		} else {
			holder = (ProductIntroActivity.BuyRecordHolder) view.getTag();
		}
		BuyRecordBean row = items.get(position);
		
		holder.amountText.setText(NumberUtils.formatMoney(row.getAmount()));//购买金额
		holder.mobileText.setText(row.getMobile());//购买人
		holder.dateText.setText(NumberUtils.formatMinute(row.getDate()));//购买时间
	}
}
