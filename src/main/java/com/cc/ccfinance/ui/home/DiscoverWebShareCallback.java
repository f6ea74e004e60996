/*
 * Lets a web page opened from the discover page trigger a share. The page, title and start
 * callbacks do nothing, and only shareContent acts: it passes the page's text, link, title and
 * image URL to a ShareWithImageCallback, then opens the share panel.
 */
package com.cc.ccfinance.ui.home;

import android.webkit.WebView;

import com.cc.ccfinance.ui.account.CreditActivity;
import com.cc.ccfinance.utils.ShareHelper;

/**
 * 文件用处：分享的回调相关函数的实现
 */
class DiscoverWebShareCallback implements CreditActivity.WebShareCallback {
    final DiscoverFragment fragment;

    DiscoverWebShareCallback( DiscoverFragment discoverfragment ) {
        this.fragment = discoverfragment;
    }

    /**
     * The page callbacks are ignored; only shareContent does any work.
     */
    @Override
    public void onPageStarted( WebView webview, String s ) {
    }

    @Override
    public void onPageFinished( WebView webview, String s ) {
    }

    @Override
    public void shareContent( WebView webview, String targetUrl, String imageUrl, String title, String shareText ) {

        // The share callback must be registered before openShare3 is called, so the content is
        // configured for the panel that opens next; ShareWithImageCallback reaches the fragment's
        // context through this object's fragment field.
        ShareHelper shareHelper = ShareHelper.getInstance( webview.getContext() );
        DiscoverWebShareCallback shareCallback = DiscoverWebShareCallback.this;

        shareHelper.share( new ShareWithImageCallback( shareCallback, shareText, targetUrl, title, imageUrl ) );
        shareHelper.openShare3();
    }

    @Override
    public void onReceivedTitle( WebView webview, String title ) {
    }
}
