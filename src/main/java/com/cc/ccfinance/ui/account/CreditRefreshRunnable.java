/*
 * When run, reports the activity WebView's current URL to the static CreditActivity.shareBridge as
 * a page start.
 */
package com.cc.ccfinance.ui.account;

class CreditRefreshRunnable implements Runnable {
	final CreditActivity activity;

	CreditRefreshRunnable(CreditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		CreditActivity.shareBridge.onPageStarted(this.activity.webView, this.activity.webView.getUrl());
	}
}
