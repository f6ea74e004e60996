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
	public void setupWindow(Window window) {

	}

	@Override
	public void confirm() {
		// Both buttons cancel the activity's confirmDialog. Only confirm goes on to
		// refreshBalance.
		activity.confirmDialog.cancel();
		activity.refreshBalance();
	}

	@Override
	public void onCancelClick() {
		this.activity.confirmDialog.cancel();
	}

}
