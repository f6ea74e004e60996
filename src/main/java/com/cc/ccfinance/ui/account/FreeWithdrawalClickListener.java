/*
 * Starts a new FreeWithdrawalActivity with the boolean extra "usered" set to true whenever the
 * view is clicked.
 */
package com.cc.ccfinance.ui.account;

import android.content.Intent;
import android.view.View;

class FreeWithdrawalClickListener implements View.OnClickListener {
	final FreeWithdrawalActivity activity;

	FreeWithdrawalClickListener(FreeWithdrawalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity.context,
				FreeWithdrawalActivity.class).putExtra("usered", true));
	}

}
