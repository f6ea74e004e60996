/*
 * Click listener that opens InvestProActivity from MonthRewardActivity with request code 1, so the
 * result comes back through the activity's onActivityResult.
 */
package com.cc.ccfinance.ui.product;

import android.content.Intent;
import android.view.View;

import com.cc.ccfinance.ui.account.InvestProActivity;

class MonthRewardInvestClickListener implements View.OnClickListener {

	final MonthRewardActivity activity;

	MonthRewardInvestClickListener(MonthRewardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.context, InvestProActivity.class);
		activity.startActivityForResult(intent, 1);

	}
}
