/*
 * Click handler that steps the web view back through its history while it can, and finishes the
 * activity once no earlier page remains.
 */
package com.cc.ccfinance.utils;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final BrowserActivity activity;

    BackClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(activity.webView.canGoBack()) {
            activity.webView.goBack();
        } else {
            activity.finish();
        }
    }
}
