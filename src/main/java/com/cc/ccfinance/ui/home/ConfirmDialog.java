package com.cc.ccfinance.ui.home;

import android.content.Context;
import android.view.Window;

import com.cc.ccfinance.view.OneButtonDialog;

/**
 * Confirm opens pendingAction through openUrl. The cancel button calls checkPopupDialog
 * instead. Both then close this dialog.
 */
class ConfirmDialog extends OneButtonDialog {

	final MainRecommendFragment fragment;
	final String pendingAction;

	ConfirmDialog(MainRecommendFragment fragment, Context context, String message, String pendingAction) {
		super(context, message);
		this.fragment = fragment;
		this.pendingAction = pendingAction;
	}

	@Override
	public void onConfirm() {
		fragment.openUrl(pendingAction);
		cancel();
	}

	@Override
	public void onCancel() {
		fragment.checkPopupDialog();
		cancel();
	}
	@Override
	public void configureWindow(Window window) {
		
	}
}
