/*
 * Button handler for the JavaScript alert dialog: it confirms the pending alert, stores false
 * under ShowActivityWebViewActivity in shared preferences, then closes the web view activity.
 */
package com.cc.ccfinance.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

import com.cc.ccfinance.utils.SharePrefsUtil;

class JsAlertClickListener implements DialogInterface.OnClickListener {

    final JsAlertChromeClient jsAlertClient;
    final JsResult jsResult;

    JsAlertClickListener(JsAlertChromeClient jsAlertClient, JsResult result) {
        this.jsAlertClient = jsAlertClient;
        this.jsResult = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Confirm first so the page's script is released before the activity is finished.
        jsResult.confirm();
        SharePrefsUtil.put(jsAlertClient.activity.context,
                "ShowActivityWebViewActivity", false);
        jsAlertClient.activity.finish();
    }
}
