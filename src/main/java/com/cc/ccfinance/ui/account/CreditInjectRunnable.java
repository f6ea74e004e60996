package com.cc.ccfinance.ui.account;

class CreditInjectRunnable implements Runnable {
	final CreditJsBridge bridge;
	final String script;

	CreditInjectRunnable(CreditJsBridge bridge, String script) {
		this.bridge = bridge;
		this.script = script;
	}

	@Override
	public void run() {
		// Runs the stored script through the shared static jsBridge on the activity's webView.
		CreditActivity.jsBridge.inject(bridge.activity.webView, this.script);
	}
}
