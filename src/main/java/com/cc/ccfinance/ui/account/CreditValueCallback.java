/*
 * Casts each value received from the WebView to String and passes it to handleValue; any value
 * that is not a String fails the cast.
 */
package com.cc.ccfinance.ui.account;

import android.webkit.ValueCallback;

class CreditValueCallback implements ValueCallback<Object> {
	final CreditActivity activity;

	CreditValueCallback(CreditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveValue(Object value) {
		handleValue((String) value);
	}

	public void handleValue(String value) {
	}
}
