/*
 * Closes the owning CreditActivity by calling finish when its close view is tapped.
 */
package com.cc.ccfinance.ui.account;

import android.view.View;

class CreditCloseListener implements View.OnClickListener {
	final CreditActivity activity;

	CreditCloseListener(CreditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View paramView) {
		this.activity.finish();
	}
}
