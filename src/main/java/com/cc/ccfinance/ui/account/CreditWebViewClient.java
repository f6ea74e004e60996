/*
 * Delegates URL loading decisions to CreditActivity.handleUrl; a true return stops the WebView
 * from loading the URL itself.
 */
package com.cc.ccfinance.ui.account;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class CreditWebViewClient extends WebViewClient {
	final CreditActivity activity;

	CreditWebViewClient(CreditActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return this.activity.handleUrl(view, url);
	}
}
