/*
 * Ends the pull view's refresh once the web page reports full load progress.
 */
package com.fendafen.lib.ui.pulltorefresh;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * WebView加载进度监听器
 */
class WebProgressListener extends WebChromeClient {
    final PullToRefreshWebView pullView;

    WebProgressListener(PullToRefreshWebView view) {
        this.pullView = view;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Only the value 100 counts. Earlier progress updates are ignored, so the refresh is not
        // ended here until the page reaches 100.
        if (newProgress == 100) {
            // 加载完毕
            pullView.onRefreshComplete();
        }
    }
}
