/*
 * Prompt for ProjectDetailsActivity: confirm dismisses it and opens OpenTrustActivity, and cancel
 * only dismisses it.
 */
package com.cc.ccfinance.ui.invest;

import android.content.Context;
import android.content.Intent;
import android.view.Window;

import com.cc.ccfinance.ui.old.OpenTrustActivity;
import com.cc.ccfinance.view.BaseDialog2;

/**
 * 开通账户提示：确认后打开认证页面。
 */
class OpenAccountDialog extends BaseDialog2 {

	final ProjectDetailsActivity activity;

	/**
	 * Takes cancel before confirm and passes them to the base class in that same order.
	 */
	OpenAccountDialog(ProjectDetailsActivity activity, Context context, String title, String text, String cancel, String confirm) {
		super(context, title, text, cancel, confirm);
		this.activity = activity;
	}

	@Override
	public void configureWindow(Window window) {
	}

	@Override
	public void onConfirm() {
		// Dismissing first keeps the prompt from staying open over the details page when the user
		// returns.
		dismiss();
		activity.startActivity(new Intent(activity, OpenTrustActivity.class));
	}

	@Override
	public void onCancel() {
		dismiss();
	}
}
