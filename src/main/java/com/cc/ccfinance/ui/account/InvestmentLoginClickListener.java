/*
 * Sends the user to InvestmentActivity's login flow when tapped while not logged in; a tap by a
 * logged-in user does nothing.
 */
package com.cc.ccfinance.ui.account;

import android.view.View;

import com.cc.ccfinance.entity.UserInfo;

class InvestmentLoginClickListener implements View.OnClickListener {

	final InvestmentActivity.InvestmentClickHandler target;
	
	InvestmentLoginClickListener(InvestmentActivity.InvestmentClickHandler target) {
		super();
		this.target = target;
	}

	@Override
	public void onClick(View v) {
		if (!UserInfo.isLogined()) {
			target.activity.goToLogin();
		}
	}

}
