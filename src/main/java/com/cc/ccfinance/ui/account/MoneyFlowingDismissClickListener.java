/*
 * Click handler that dismisses the activity's alertDialog, which must be non-null when the click
 * arrives.
 */
package com.cc.ccfinance.ui.account;

import android.view.View;

class MoneyFlowingDismissClickListener implements View.OnClickListener{
	final MoneyFlowingWaterActivity activity;
	MoneyFlowingDismissClickListener(MoneyFlowingWaterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		this.activity.alertDialog.dismiss();
	}

}
