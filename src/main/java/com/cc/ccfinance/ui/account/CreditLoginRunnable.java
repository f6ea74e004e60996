/*
 * Runs on the UI thread after a page login call, reading the static shareBridge again and passing
 * it the WebView and its current URL.
 */
package com.cc.ccfinance.ui.account;

class CreditLoginRunnable implements Runnable {

    /**
     * Js bridge.
     */
    final CreditJsBridge bridge;

    /**
     * Constructor.
     *
     * @param bridge
     */
    CreditLoginRunnable(CreditJsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        CreditActivity.shareBridge.onPageStarted(bridge.activity.webView, bridge.activity.webView.getUrl());
    }
}
