/*
 * Two-button dialog for ProductDetailActivity; both buttons cancel activity.dialog, and confirm
 * also sets buyPending to true before calling goToVerification.
 */
package com.cc.ccfinance.ui.product;

import android.content.Context;
import android.view.Window;

import com.cc.ccfinance.view.BaseDialog2;

/**
 * Confirmation dialog of {@link ProductDetailActivity}.
 */
class ProductDetailDialog extends BaseDialog2 {

	final ProductDetailActivity activity;

	ProductDetailDialog(ProductDetailActivity activity, Context context, String title, String notice,
			String rateText, String valueOfTime) {
		super(context, title, notice, rateText, valueOfTime);
		this.activity = activity;
	}

	@Override
	public void configureWindow(Window dialogWindow) {
	}

	@Override
	public void onConfirm() { // 去确定
		activity.dialog.cancel();
		// Set before goToVerification so the flag is already true while that call runs.
		activity.buyPending = true;
		activity.goToVerification();
	}

	@Override
	public void onCancel() { // 取消
		activity.dialog.cancel();
	}

}
