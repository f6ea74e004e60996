/*
 * Opens a help-center or about page in a WebView, loading the URL passed under the "url" intent
 * extra with zoom enabled and the page fitted to the screen width.
 */
package com.cc.ccfinance.ui.help;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.common.base.BaseActivity;

/**
 * 帮助中心 or 关于 -- 详情页面
 * 
 * 
 */
public class HelpOrAboutDetailActivity extends BaseActivity {

	private String url;

	private void initWebView() {
		WebView webView = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = webView.getSettings();
		// 设置WebView可触摸放大缩小
		webSettings.setBuiltInZoomControls(true);
		// 支持缩放
		webSettings.setSupportZoom(true);
		// 使用宽视口
		webSettings.setUseWideViewPort(true);
		// 按屏幕宽度整体显示页面
		webSettings.setLoadWithOverviewMode(true);

		webView.setWebViewClient(new DetailWebViewClient(this));
		webView.loadUrl(url);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_detail);
		// Read before initWebView, because that method loads whatever url holds at call time; a
		// missing extra leaves it null.
		url = getIntent().getStringExtra("url");
		initWebView();
	}
}
