/*
 * Popup dialog for BuyResultActivity: confirm opens the activity's share link in a browser when
 * one is set and then closes the dialog, while cancel sets MainActivity.pendingTab to 1 and
 * finishes the activity.
 */
package com.cc.ccfinance.ui.product;

import android.content.Context;
import android.text.TextUtils;
import android.view.Window;

import com.cc.ccfinance.ui.MainActivity;
import com.cc.ccfinance.utils.BrowserLauncher;
import com.cc.ccfinance.view.PopupDialog;

/**
 * Popup dialog shown on the buy result screen.
 */
class BuyResultDialog extends PopupDialog {

	final BuyResultActivity activity;

	BuyResultDialog(BuyResultActivity activity, Context context, String title, String content) {
		super(context, title, content);
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		// Open the link if there is one, then dismiss.
		if (!TextUtils.isEmpty(activity.shareLink)) {
			BrowserLauncher.openBrowser(activity.context, activity.shareLink, activity.shareTitle, true);
		}
		// Dismisses whether or not a link was opened; an empty or null shareLink skips the
		// browser.
		this.cancel();
	}

	@Override
	public void onCancel() {
		MainActivity.pendingTab = 1;
		activity.finish();
	}

	@Override
	public void configureWindow(Window dialogWindow) {

	}
}
