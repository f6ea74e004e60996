/*
 * Connects the prize page opened in CreditActivity to the sharing helper. Page start, finish and
 * title events are ignored. A share request from the page builds a ShareConfigurer from the page's
 * title, text, link and image, then opens the share panel.
 */
package com.cc.ccfinance.widget;

import android.webkit.WebView;

import com.cc.ccfinance.ui.account.CreditActivity;
import com.cc.ccfinance.utils.ShareHelper;

class PrizeShareBridge implements CreditActivity.WebShareCallback {

    final PrizeAdapter adapter;

    PrizeShareBridge(PrizeAdapter adapter) {
        this.adapter = adapter;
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

    @Override
    public void shareContent(WebView webView, String targetUrl, String imageUrl, String title, String shareContent) {
        ShareHelper shareHelper = ShareHelper.getInstance(webView.getContext());
        // The configurer is handed over before openShare3 is called, so the content is set up
        // before the panel appears.
        shareHelper.share(new ShareConfigurer(this, title, shareContent, targetUrl, imageUrl));
        shareHelper.openShare3();
    }
}
