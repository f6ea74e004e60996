package com.cc.ccfinance.ui.home;

import android.content.Context;
import android.view.Window;

import com.cc.ccfinance.view.BaseDialog2;

class SimpleDialog extends BaseDialog2 {
	final AccountFragment owner;

	SimpleDialog(AccountFragment owner, Context context, String title,
			String msg, String comfirm) {
		super(context, title, msg, comfirm);
		this.owner = owner;
	}

	@Override
	public void configureWindow(Window window) {
	}

	@Override
	public void onConfirm() {
		owner.dialog.cancel();
	}

	@Override
	public void onCancel() {
		owner.dialog.cancel();
	}

}
