/*
 * Prompt for BuyProductActivity: confirm dismisses it and opens MyBankCardActivity, and cancel
 * only dismisses it.
 */
package com.cc.ccfinance.ui.invest;

import android.content.Context;
import android.content.Intent;
import android.view.Window;

import com.cc.ccfinance.ui.account.MyBankCardActivity;
import com.cc.ccfinance.view.BaseDialog2;

/**
 * 绑定银行卡提示：确认后打开银行卡页面。
 */
class BindCardDialog extends BaseDialog2 {

	final BuyProductActivity activity;

	BindCardDialog(BuyProductActivity activity, Context context, String title, String text, String confirm, String cancel) {
		super(context, title, text, cancel, confirm);
		this.activity = activity;
	}

	@Override
	public void configureWindow(Window window) {
	}

	@Override
	public void onConfirm() {
		// Dismissed before the next screen starts, so the prompt is not still open over the
		// purchase page when the user returns.
		dismiss();
		activity.startActivity(new Intent(activity, MyBankCardActivity.class));
	}

	@Override
	public void onCancel() {
		dismiss();
	}
}
