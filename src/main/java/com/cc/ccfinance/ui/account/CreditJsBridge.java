/*
 * Object exposed to a WebView's JavaScript; each annotated method turns a page call into a
 * Runnable posted to the WebView, so the work runs on the UI thread instead of the thread the
 * WebView uses for JavaScript calls.
 */
package com.cc.ccfinance.ui.account;

import android.webkit.JavascriptInterface;

class CreditJsBridge {

    /**
     * Parent.
     */
    final CreditActivity activity;

    /**
     * Construct.
     *
     * @param activity
     */
    CreditJsBridge(CreditActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void login() {
        // Calls are dropped while shareBridge is null.
        if (CreditActivity.shareBridge != null) {
            activity.webView.post(new CreditLoginRunnable(this));
        }
    }

    @JavascriptInterface
    public void copyCode(String str) {
        if (CreditActivity.shareBridge != null) {
            // The copied text travels inside the runnable; the bridge keeps no state between
            // calls.
            activity.webView.post(new CreditInjectRunnable(this, str));
        }
    }

    @JavascriptInterface
    public void localRefresh(String str) {
        if (CreditActivity.shareBridge != null) {
            activity.webView.post(new CreditSyncRunnable(this, str));
        }
    }
}
