package com.cc.ccfinance.ui.account;

import android.view.View;

class InvestmentTabOneClickListener implements View.OnClickListener {

	final InvestmentActivity.InvestmentClickHandler target;
	
	InvestmentTabOneClickListener(InvestmentActivity.InvestmentClickHandler target) {
		super();
		this.target = target;
	}

	@Override
	public void onClick(View v) {
		// Selects tab index 1. Keep this in step with the tab order if the tabs change.
		target.outer.tabs.selectTab(1, true);
	}

}
