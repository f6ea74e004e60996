/*
 * On tap, opens the points rules help page through BrowserLauncher.openBrowser, using
 * CCApp.apiBaseUrl plus "help?code=m-integralrule" as the address and "积分规则" as the title.
 */
package com.cc.ccfinance.ui.account;

import android.view.View;

import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.utils.BrowserLauncher;

class IntegrationRuleClickListener implements View.OnClickListener {
	final IntegrationActivity activity;

	IntegrationRuleClickListener(IntegrationActivity integrationActivity) {
		this.activity = integrationActivity;
	}

	@Override
	public void onClick(View v) {
		BrowserLauncher.openBrowser(this.activity.context, CCApp.apiBaseUrl
				+ "help?code=m-integralrule", "积分规则",false);
	}

}
