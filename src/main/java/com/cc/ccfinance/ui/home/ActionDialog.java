/*
 * Two-button dialog for AccountFragment: confirm closes the fragment's dialog and starts its
 * verify activity, and cancel only closes it.
 */
package com.cc.ccfinance.ui.home;

import android.content.Context;
import android.view.Window;

import com.cc.ccfinance.view.BaseDialog2;

class ActionDialog extends BaseDialog2 {
	final AccountFragment owner;

	ActionDialog(AccountFragment owner, Context context, String title,
			String msg, String comfirm, String cancel) {
		super(context, title, msg, comfirm, cancel);
		this.owner = owner;
	}

	@Override
	public void configureWindow(Window window) {
	}

	@Override
	public void onConfirm() {
		// Closes the dialog through owner.dialog, so that field must hold this dialog when a
		// button is pressed.
		owner.dialog.cancel();
		owner.startVerifyActivity();
	}

	@Override
	public void onCancel() {
		owner.dialog.cancel();
	}
}
