/*
 * Moves InvestmentActivity's pager to page 0 with animation on tap, reaching viewPager through the
 * activity held by its InvestmentClickHandler target.
 */
package com.cc.ccfinance.ui.account;

import android.view.View;

class InvestmentTabZeroClickListener implements View.OnClickListener {

	final InvestmentActivity.InvestmentClickHandler target;
	
	InvestmentTabZeroClickListener(InvestmentActivity.InvestmentClickHandler target) {
		super();
		this.target = target;
	}

	@Override
	public void onClick(View v) {
		// The left arrow pages to last month (page 0).
		target.activity.viewPager.setCurrentItem(0, true);
	}

}
