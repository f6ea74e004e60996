/*
 * Single-button dialog for ModifyActivity whose window setup and confirm do nothing.
 */
package com.cc.ccfinance.ui.account;

import android.content.Context;
import android.view.Window;

import com.cc.ccfinance.view.BaseDialog3;

class ModifyActivityDialog extends BaseDialog3{
	final ModifyActivity activity;
	ModifyActivityDialog(ModifyActivity activity,Context context, String message, String cancel) {
		super(context, message, cancel);
		this.activity = activity;
	}

	@Override
	public void configureWindow(Window window) {

	}

	@Override
	public void onConfirm() {

	}

	@Override
	public void onCancel() {
		// Dismisses the activity's dialog field rather than this, so it closes this instance only
		// if that field refers to it.
		this.activity.dialog.dismiss();
	}

}
