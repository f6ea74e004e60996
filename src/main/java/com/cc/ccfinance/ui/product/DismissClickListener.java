/*
 * Click listener that dismisses the dialog held in ProductDetailActivity.calculateDialog, read at
 * click time rather than at construction.
 */
package com.cc.ccfinance.ui.product;

import android.view.View;

/**
 * Click listener that dismisses the calculate dialog.
 */
class DismissClickListener implements View.OnClickListener {

	final ProductDetailActivity activity;

	DismissClickListener(ProductDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.calculateDialog.dismiss();
	}
}
