/*
 * Dialog button listener that dismisses the dialog and then finishes the Activity it was built
 * with; the cast in onClick requires the stored Context to be an Activity.
 */
package com.fendafen.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 辅助类, 在alert对话框确认时,finish当前activity
 */
class FinishActivityListener implements android.content.DialogInterface.OnClickListener {
	/**
	 * 当前的上下文引用
	 */
	private final Context context;
	/**
	 * 实例化时传入中
	 * @param context 需为Activity
	 */
	FinishActivityListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialogininterface, int i) {
		dialogininterface.dismiss();
		((Activity) context).finish();
	}

}
