/*
 * Implements CreditActivity's web share callback for IntegrationActivity: shareContent gets the
 * ShareHelper for the web view's context, hands it a ShareContentConfigurer with the page's text,
 * link, title and image, then calls openShare3. The three page callbacks do nothing.
 */
package com.cc.ccfinance.ui.account;

import android.webkit.WebView;

import com.cc.ccfinance.utils.ShareHelper;

class WebShareBridge implements CreditActivity.WebShareCallback {

	final IntegrationActivity activity;
	
	WebShareBridge(IntegrationActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void shareContent(WebView webView, String targetUrl,
			String imgurl, String title, String shareText) {
		ShareHelper shareHelper = ShareHelper.getInstance(webView.getContext());
		shareHelper.share(new ShareContentConfigurer(this, shareText, targetUrl, title, imgurl));
		shareHelper.openShare3();
	}
	

	@Override
	public void onPageStarted(WebView webView, String url) {
	}

	@Override
	public void onPageFinished(WebView webView, String url) {
	}

	@Override
	public void onReceivedTitle(WebView webView, String title) {
	}
	
}
