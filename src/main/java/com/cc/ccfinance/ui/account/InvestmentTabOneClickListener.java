/*
 * Moves InvestmentActivity's pager to page 1 with a smooth scroll on tap, reaching viewPager
 * through the activity held by its InvestmentClickHandler target.
 */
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
		// The right arrow pages to this month (page 1).
		target.activity.viewPager.setCurrentItem(1, true);
	}

}
