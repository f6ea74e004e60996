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
		// Syncs the stored script through the shared static jsBridge on the activity's webView.
		CreditActivity.jsBridge.sync(bridge.activity.webView, this.script);
	}

}
