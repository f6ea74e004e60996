/*
 * Opens the purchase record of a tapped repayment plan by running the activity's BuyRecParams task
 * with that entry's buyrecid.
 */
package com.cc.ccfinance.ui.account;

import android.view.View;
import android.widget.AdapterView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.entity.CreditorPlanBean;

class MyReturnedMoneyItemClickListener implements AdapterView.OnItemClickListener{
	final MyReturnedMoneyActivity activity;
	MyReturnedMoneyItemClickListener(MyReturnedMoneyActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// the first two list positions are not data rows
		if (position > 1) {
			// Example: tapping position 2 reads adapter item 0, and position 5 reads item 3.
			CreditorPlanBean bean = (CreditorPlanBean) activity.adapter
					.getItems().get(position - 2);
			activity.new BuyRecParams(this.activity.context, false, true,
					R.string.string_loading_hard, bean.getBuyrecid()).execute();
		}
	}

}
