/*
 * Binds one money-flow record into a list row of MoneyFlowingWaterActivity, showing the type
 * label, memo, running balance, signed amount and trade date. Row views are looked up once and
 * cached in the view's tag.
 */
package com.cc.ccfinance.ui.account;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.entity.MoneyFlowBean;
import com.cc.ccfinance.utils.NumberUtils;
import com.fendafen.lib.utils.GenericAdapter;

import java.util.List;

class MoneyFlowingAdapterFiller implements GenericAdapter.ItemBinder<MoneyFlowBean>{
	final MoneyFlowingWaterActivity activity;
	MoneyFlowingAdapterFiller(MoneyFlowingWaterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void bindView(View view, List<MoneyFlowBean> items, int position,
			boolean forceUpdate) {
		MoneyFlowingWaterActivity.FlowViewHolder holder = null;
		// forceUpdate marks a freshly inflated row: its five views are found and stored in the
		// tag. Otherwise the cached holder is reused, which relies on the row having been bound
		// with forceUpdate before.
		if (forceUpdate) {
			holder = this.activity.new FlowViewHolder();
			holder.amountText = (TextView) view.findViewById(R.id.left_top);
			holder.memoText = (TextView) view.findViewById(R.id.id_txt);
			holder.dateText = (TextView) view.findViewById(R.id.left_bottom);
			holder.typeText = (TextView) view.findViewById(R.id.center_txt);
			holder.balanceText = (TextView) view
					.findViewById(R.id.remainamount_txt);
			view.setTag(holder);
		} else {
			holder = (MoneyFlowingWaterActivity.FlowViewHolder) view.getTag();
		}

		final MoneyFlowBean bean = items.get(position);
		final String type = bean.getTypeN();
		final String memo = bean.getMemo();
		if (!TextUtils.isEmpty(type)) {
			holder.typeText.setText(type);
		} else {
			// A blank type falls back to a fixed label.
			holder.typeText.setText("其他");
		}

		if (!TextUtils.isEmpty(memo)) {
			// The memo gets a leading dash; a blank memo clears the text so a reused row shows no
			// stale memo.
			holder.memoText.setText("-" + memo);
		} else {
			holder.memoText.setText("");
		}

		holder.balanceText.setText(NumberUtils
				.formatMoney(bean.getBalance()));

		// Payout is compared with the exact string "0": any other value, such as "0.00", is shown
		// as an unsigned payout, and only "0" switches to income with a plus sign.
		if (!"0".equals(bean.getPayout())) {
			holder.amountText.setText(NumberUtils.formatMoney(bean.getPayout()) + "元");
		} else {
			holder.amountText.setText("+" + 
					NumberUtils.formatMoney(bean.getIncome()) + "元");
		}

		holder.dateText.setText(NumberUtils.formatDate(bean.getTradedate())
				);
	
	}

}
