/*
 * Two-choice confirmation dialog for MessageListActivity that runs an action on confirm and always
 * closes itself afterwards.
 */
package com.cc.ccfinance.ui.account;

import android.content.Context;
import android.view.Window;

import com.cc.ccfinance.view.BaseDialog2;

class MessageListDialog extends BaseDialog2 {
	final  MessageListActivity activity;
	MessageListDialog(MessageListActivity activity,Context context, String message, String cancel,
                      String no, String yes) {
		super(context, message, cancel, no, yes);
		this.activity = activity;
	}

	@Override
	public void configureWindow(Window window) {
	}

	@Override
	public void onCancel() {
		this.dismiss();
	}

	@Override
	public void onConfirm() {
		// These are identity comparisons, so pendingView must be the very view object that opened
		// the dialog; if it matches neither view, confirm only dismisses.
		if (this.activity.deleteText == this.activity.pendingView) {
			activity.confirmDelete();

		} else if (this.activity.setReadText == this.activity.pendingView) {
			this.activity.markAllRead();
		}
		this.dismiss();
	}

}
