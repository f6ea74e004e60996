/*
 * Input dialog for ConfirmBuyActivity that collects the payment password. A non-empty entry is
 * stored in activity.payMethod and starts a BuyAsyncTask, whose request sends that field as
 * tradepwd; cancel closes the activity's progressDialog, and the forgot link opens
 * ForgetPayforActivity.
 */
package com.cc.ccfinance.ui.product;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Window;

import com.cc.ccfinance.R;
import com.cc.ccfinance.ui.account.input.ForgetPayforActivity;
import com.cc.ccfinance.utils.ToastUtil;
import com.cc.ccfinance.view.InputDialog;

/**
 * Dialog that collects the payment password and starts the buy request on confirmation.
 */
class PayPasswordDialog extends InputDialog {

	final ConfirmBuyActivity activity;

	PayPasswordDialog(ConfirmBuyActivity activity, Context context, String cancelString, String confirmString,
			String inputHint) {
		super(context, cancelString, confirmString, inputHint);
		this.activity = activity;
	}

	// 忘记密码
	@Override
	protected void onForgetPassword() {
		Intent mintent = new Intent(activity.context, ForgetPayforActivity.class);
		activity.startActivity(mintent);
	}

	@Override
	public void onCancel() {
		// Cancels the activity's progress dialog, not this input dialog.
		activity.progressDialog.cancel();
	}

	@Override
	public void onPasswordEntered(String pwd) {
		// Stored before the check, so an empty entry still overwrites any earlier value in
		// payMethod.
		activity.payMethod = pwd;
		if (TextUtils.isEmpty(activity.payMethod)) {
			ToastUtil.show("密码不能为空");
		} else {
			activity.new BuyAsyncTask(activity.context, true, true, R.string.string_loading_hard).execute(new Void[0]);
		}
	}

	@Override
	public void configureWindow(Window dialogWindow) {

	}

}
