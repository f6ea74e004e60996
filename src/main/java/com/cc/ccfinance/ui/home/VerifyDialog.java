/*
 * Passes the title, text, image URL and link to FourButtonDialog; onConfirm reads that inherited
 * link field, and configureWindow leaves the window as the base class sets it.
 */
package com.cc.ccfinance.ui.home;

import android.content.Context;
import android.view.Window;

import com.cc.ccfinance.view.FourButtonDialog;

/**
 * Activity popup. Confirm opens the activity link through openUrl; cancel only closes it.
 */
class VerifyDialog extends FourButtonDialog {

	final MainRecommendFragment fragment;

	VerifyDialog(MainRecommendFragment fragment, Context context, String title, String info, String imageUrl, String link) {
		super(context, title, info, imageUrl, link);
		this.fragment = fragment;
	}

	@Override
	public void onConfirm() {
		fragment.openUrl(link);
		cancel();
	}

	@Override
	public void onCancel() {
		cancel();
	}
	@Override
	public void configureWindow(Window window) {
		
	}

}
