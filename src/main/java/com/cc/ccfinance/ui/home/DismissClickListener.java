package com.cc.ccfinance.ui.home;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final AccountFragment owner;

	DismissClickListener(AccountFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.alertDialog.dismiss();
	}
}
