/*
 * Confirmation dialog for MoneyFlowingWaterActivity whose two buttons both cancel the activity's
 * tipDialog.
 */
package com.cc.ccfinance.ui.account;

import android.content.Context;
import android.view.Window;

import com.cc.ccfinance.view.BaseDialog2;

class MoneyFlowingConfirmDialog extends BaseDialog2{
	final MoneyFlowingWaterActivity activity;
	MoneyFlowingConfirmDialog(MoneyFlowingWaterActivity activity,Context context, String message, String cancel,
                              String no, String yes) {
		super(context, message, cancel, no, yes);
		this.activity = activity;
	}

	@Override
	public void configureWindow(Window window) {

	}

	@Override
	public void onConfirm() {
		// Both buttons cancel the activity's confirmDialog. Only confirm goes on to
		// goToVerifyStep.
		activity.tipDialog.cancel();
		// goToVerifyStep runs only on confirm and only after the cancel, so the dialog is already
		// closed when the next step starts.
		activity.goToVerifyStep();
	}

	@Override
	public void onCancel() {
		this.activity.tipDialog.cancel();
	}

}
