package com.cc.ccfinance.ui.home;

import android.content.Context;
import android.view.Window;

import com.cc.ccfinance.view.FourButtonDialog;

/**
 * Both buttons do the same thing: open the first missing verification step through
 * startVerifyActivity, then close the dialog.
 */
class VerifyDialog extends FourButtonDialog {

	final MainRecommendFragment fragment;

	VerifyDialog(MainRecommendFragment fragment, Context context, String title, String info, String firstText, String secondText) {
		super(context, title, info, firstText, secondText);
		this.fragment = fragment;
	}

	@Override
	public void onConfirm() {
		fragment.startVerifyActivity();
		cancel();
	}

	@Override
	public void onSecondary() {
		fragment.startVerifyActivity();
		cancel();
	}
	@Override
	public void configureWindow(Window window) {
		
	}

}
