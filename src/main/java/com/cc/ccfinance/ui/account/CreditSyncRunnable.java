package com.cc.ccfinance.ui.account;

class CreditSyncRunnable implements Runnable {
	final CreditJsBridge bridge;
	final String script;

	CreditSyncRunnable(CreditJsBridge bridge, String script) {
		this.bridge = bridge;
		this.script = script;
	}

	@Override
	public void run() {
		// Hands the page's localRefresh value to the shared static shareBridge.
		CreditActivity.shareBridge.onReceivedTitle(bridge.activity.webView, this.script);
	}

}
