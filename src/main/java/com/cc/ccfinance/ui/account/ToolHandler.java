/*
 * Main-thread handler for ToolActivity. It closes the loading dialog and refreshes the cache size
 * display when a message arrives.
 */
package com.cc.ccfinance.ui.account;

import android.os.Handler;
import android.os.Message;

import com.cc.ccfinance.view.LoadingDialog;

class ToolHandler extends Handler {

    final ToolActivity activity;

    ToolHandler(ToolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Any message triggers this, whatever its what value, so it serves as a plain completion
        // signal.
        LoadingDialog.dismiss();
        activity.showCacheSize();
    }
}
