/*
 * JavaScript bridge callback that discards whatever data comes back; the held activity is never
 * read.
 */
package com.cc.ccfinance.utils;

import com.github.lzyzsd.jsbridge.CallBackFunction;

class NoopBridgeCallback implements CallBackFunction {

    final BrowserActivity activity;

    NoopBridgeCallback(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallBack(String data) {}
}
