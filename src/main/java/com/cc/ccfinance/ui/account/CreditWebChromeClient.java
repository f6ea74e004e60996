/*
 * Forwards each page title reported by the WebView to the owning CreditActivity's onPageTitle,
 * together with the view that reported it.
 */
package com.cc.ccfinance.ui.account;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class CreditWebChromeClient extends WebChromeClient {
	final CreditActivity activity;

	CreditWebChromeClient(CreditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		this.activity.onPageTitle(view, title);
	}
}
