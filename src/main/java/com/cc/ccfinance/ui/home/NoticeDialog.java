/*
 * Both confirm and cancel only call cancel(), so the dialog does nothing beyond showing its
 * message; configureWindow leaves the window as BaseDialog sets it.
 */
package com.cc.ccfinance.ui.home;

import android.content.Context;
import android.view.Window;

import com.cc.ccfinance.view.BaseDialog;

class NoticeDialog extends BaseDialog {

	NoticeDialog(MainRecommendFragment fragment, Context context, String message) {
		super(context, message);
		this.fragment = fragment;
	}
	
	final MainRecommendFragment fragment;
	
	@Override
	public void onCancel() {
		cancel();
	}
	
	@Override
	public void configureWindow(Window window) {
	}

	@Override
	public void onConfirm() {
		cancel();
	}
}
