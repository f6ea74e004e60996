/*
 * Opens a page in a full-screen WebView, taking the address from the "url" intent extra; zooming
 * is enabled and the page is laid out at its wide viewport, scaled to fit the screen width.
 */
package com.cc.ccfinance.ui.old;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.ui.base.BaseActivity;

public class HelpOrAboutDetailActivity extends BaseActivity{
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_about_detail);
		// Read before initWebView, which loads whatever this holds.
		url = getIntent().getStringExtra("url");
		initWebView();
	}

	private void initWebView() {

		WebView wView = (WebView) this.findViewById(R.id.detail_wv);
		WebSettings settings = wView.getSettings();
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		// Navigation inside the page is handled by HelpDetailWebViewClient, which receives the
		// activity.
		wView.setWebViewClient(new HelpDetailWebViewClient(this));
		wView.loadUrl(url);
	}
	
	
}
