package com.cc.ccfinance.ui.account;

import android.content.Context;
import android.view.Window;

import com.cc.ccfinance.view.BaseDialog3;

/**
 * Its one button (onCancel) closes activity.signDialog, so that field must be set before dismissal is
 * triggered.
 */
class IntegrationDialog extends BaseDialog3 {

	final IntegrationActivity activity;
	
	IntegrationDialog(IntegrationActivity activity,
			Context context, String message, String title) {
		super(context, message, title);
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
	}
	
	@Override
	public void configureWindow(Window window) {
	}

	@Override
	public void onCancel() {
		// Dismisses the activity's signDialog field, not necessarily this instance.
		activity.signDialog.dismiss();
	}

}
