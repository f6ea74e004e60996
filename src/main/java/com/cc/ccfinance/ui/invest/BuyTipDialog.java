/*
 * Tip dialog for BuyProductActivity that keeps a type code. Each button dismisses it, and only
 * confirm with a type equal to BuyProductActivity.TYPE_THREE goes on to RechargeMonetaryActivity.
 */
package com.cc.ccfinance.ui.invest;

import android.content.Context;
import android.content.Intent;
import android.view.Window;

import com.cc.ccfinance.ui.account.input.RechargeMonetaryActivity;
import com.cc.ccfinance.view.BaseDialog2;

/**
 * 购买页提示对话框；类型 "3"（余额不足）确认后去充值。
 */
class BuyTipDialog extends BaseDialog2 {

	final BuyProductActivity activity;
	final String type;

	BuyTipDialog(BuyProductActivity activity, Context context, String title, String text, String confirm, String cancel, String type) {
		super(context, title, text, cancel, confirm);
		this.activity = activity;
		this.type = type;
	}

	@Override
	public void configureWindow(Window window) {
	}

	@Override
	public void onConfirm() {
		dismiss();
		// The constant comes first in equals, so a null type simply matches nothing and the dialog
		// just closes.
		if (BuyProductActivity.TYPE_THREE.equals(type)) {
			activity.startActivity(new Intent(activity, RechargeMonetaryActivity.class));
		}
	}

	@Override
	public void onCancel() {
		dismiss();
	}
}
