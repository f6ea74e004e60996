/*
 * Keeps links inside the same WebView: shouldOverrideUrlLoading loads the URL into that view
 * itself and returns true, so the load is handled here.
 */
package com.cc.ccfinance.ui.old;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class HelpDetailWebViewClient extends WebViewClient {

	final HelpOrAboutDetailActivity activity;
	
	HelpDetailWebViewClient(final HelpOrAboutDetailActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
		view.loadUrl(url);
		return true;
	}
}
