/*
 * Two-button dialog for ConfirmBuyActivity; both buttons cancel the activity's alertDialog, and
 * confirm then starts MoneyFlowingWaterActivity.
 */
package com.cc.ccfinance.ui.product;

import android.content.Context;
import android.content.Intent;
import android.view.Window;

import com.cc.ccfinance.ui.account.MoneyFlowingWaterActivity;
import com.cc.ccfinance.view.BaseDialog2;

/**
 * Dialog of {@link ConfirmBuyActivity} whose confirm button opens the money flow screen.
 */
class ConfirmBuyMoneyDialog extends BaseDialog2 {

	final ConfirmBuyActivity activity;

	ConfirmBuyMoneyDialog(ConfirmBuyActivity activity, Context context, String title, String msg,
			String leftStr, String rightStr) {
		super(context, title, msg, leftStr, rightStr);
		this.activity = activity;
	}

	@Override
	public void configureWindow(Window dialogWindow) {
	}

	@Override
	public void onConfirm() { // 去确定
		// Cancels the dialog stored in activity.alertDialog, not this instance directly; both
		// buttons go through that field.
		activity.alertDialog.cancel();

		// The buy screen is not finished, so it stays beneath the new screen.
		Intent intent = new Intent(activity.context, MoneyFlowingWaterActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public void onCancel() {
		activity.alertDialog.cancel();
	}
}
