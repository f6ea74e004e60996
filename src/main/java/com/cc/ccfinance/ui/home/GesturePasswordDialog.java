package com.cc.ccfinance.ui.home;

import android.content.Context;
import android.content.Intent;
import android.view.Window;

import com.cc.ccfinance.ui.account.CreateGesturePasswordActivity;
import com.cc.ccfinance.view.BaseDialog2;

class GesturePasswordDialog extends BaseDialog2 {
	final AccountFragment owner;

	GesturePasswordDialog(AccountFragment owner, Context context, String title,
			String msg, String comfirm, String cancel) {
		super(context, title, msg, comfirm, cancel);
		this.owner = owner;
	}

	@Override
	public void configureWindow(Window window) {
	}

	@Override
	public void onConfirm() {
		owner.dialog.cancel();
		owner.startActivity(new Intent(owner.context,
				CreateGesturePasswordActivity.class));
	}

	@Override
	public void onCancel() {
		owner.dialog.cancel();
	}

}
