/*
 * Replaces the WebView's JavaScript alert with a native dialog that cannot be cancelled, whose
 * single button, handled by JsAlertClickListener, answers the alert.
 */
package com.cc.ccfinance.ui;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class JsAlertChromeClient extends WebChromeClient {

    final ActivityWebViewActivity activity;

    JsAlertChromeClient(ActivityWebViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

        AlertDialog.Builder b = new AlertDialog.Builder(activity.context)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确定", new JsAlertClickListener(this, result));

        // The dialog cannot be cancelled, so the JsResult is settled only through the button; the
        // page's script stays blocked until the JsResult is answered.
        b.setCancelable(false);
        b.create();
        b.show();

        // Returning true tells WebView the alert is handled here, so it shows no default dialog.
        return true;
    }
}
