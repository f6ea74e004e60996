/*
 * Binds one recharge record into a row of MyPrepaidActivity's list, showing status text, amount
 * and date.
 */
package com.cc.ccfinance.ui.account;

import android.view.View;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.entity.RechargeRecordBean;
import com.cc.ccfinance.utils.NumberUtils;
import com.fendafen.lib.utils.GenericAdapter;

import java.util.List;

class MyPrepaidAdapterFiller implements GenericAdapter.ItemBinder<RechargeRecordBean>{
	final MyPrepaidActivity activity;
	MyPrepaidAdapterFiller(MyPrepaidActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void bindView(View convertView, List<RechargeRecordBean> items, int position,
			boolean forceUpdate) {
		MyPrepaidActivity.RechargeViewHolder holder = null;
		// A new row caches its three views in the tag; reused rows read them back from the tag.
		if (forceUpdate) {
			holder = this.activity.new RechargeViewHolder();
			holder.statusText = (TextView) convertView
					.findViewById(R.id.state_textview);
			holder.amountText = (TextView) convertView
					.findViewById(R.id.amount_textview);
			holder.dateText = (TextView) convertView
					.findViewById(R.id.time_textView);
			convertView.setTag(holder);
		} else {
			holder = (MyPrepaidActivity.RechargeViewHolder) convertView.getTag();
		}

		RechargeRecordBean bean = items.get(position);

		holder.statusText.setText(bean.getStateN());
		// The amount always gets a plus sign and a yuan suffix, whatever the record's state.
		holder.amountText.setText(
				"+" + 
				NumberUtils.formatMoney(bean.getAmount()) + "元");
		// State "1" draws the amount in black; any other state, including null, draws it in light
		// grey, so a reused row always has its colour reset.
		if ("1".equals(bean.getState())) {
			holder.amountText.setTextColor(this.activity.getResources().getColor(
					R.color.text_black));
		} else {
			holder.amountText
					.setTextColor(this.activity.getResources().getColor(
							R.color.gray_text_light));
		}
		holder.dateText.setText(
				NumberUtils.formatDate(bean.getRegdate()));
	}

}
