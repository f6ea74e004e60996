/*
 * Dismisses ProjectDetailsActivity.investDialog on click; investDialog must already be set when
 * the click arrives.
 */
package com.cc.ccfinance.ui.invest;

import android.view.View;

/**
 * 关闭收益计算对话框。
 */
class DialogCloseListener implements View.OnClickListener {

	final ProjectDetailsActivity activity;

	DialogCloseListener(ProjectDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.investDialog.dismiss();
	}
}
