package com.fendafen.lib.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

/**
 * 可下拉刷新的WebView: pulling down reloads the page, and the refresh ends when it has loaded.
 */
public class PullToRefreshWebView extends PullToRefreshBase<WebView> {

	public PullToRefreshWebView(Context context) {
		this(context, null);
	}

	public PullToRefreshWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnRefreshListener(new WebViewReloader());
		getRefreshableView().setWebChromeClient(new WebProgressListener(this));
	}

	@Override
	protected WebView createRefreshableView(Context context, AttributeSet attrs) {
		WebView webView = new WebView(context, attrs);
		// The layout's id stays with this view only.
		webView.setId(View.NO_ID);
		return webView;
	}
}
