/*
 * Adapts an untyped WebView ValueCallback to a Boolean result. onReceiveValue casts the value,
 * which throws ClassCastException for any non-Boolean value, and then passes it to handleResult.
 * handleResult does nothing until a subclass overrides it.
 */
package com.cc.ccfinance.utils;

import android.webkit.ValueCallback;

class BooleanCallback implements ValueCallback {

    final BrowserActivity activity;

    BooleanCallback(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveValue(Object value) {
        handleResult((Boolean) value);
    }

    public void handleResult(Boolean result) {}
}
