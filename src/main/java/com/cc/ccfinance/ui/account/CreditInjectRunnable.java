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
		// Hands the page's copyCode value to the shared static shareBridge.
		CreditActivity.shareBridge.onPageFinished(bridge.activity.webView, this.script);
	}
}
