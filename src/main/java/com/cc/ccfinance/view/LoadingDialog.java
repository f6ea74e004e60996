package com.cc.ccfinance.view;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.cc.ccfinance.R;

/**
 * The one loading dialog of the app: a spinner with a text. A new show() replaces the dialog that
 * is showing; dismiss() closes whichever is showing.
 */
public class LoadingDialog {

    private static Dialog dialog;

    public static void show(Activity activity, int messageResId, boolean cancelable) {
        show(activity, activity.getString(messageResId), cancelable);
    }

    public static void show(Activity activity, String message, boolean cancelable) {
        dismiss();
        if (activity.isFinishing()) {
            return;
        }
        dialog = new Dialog(activity, R.style.view_dialog);
        dialog.setContentView(R.layout.view_loading_dialog);
        ((TextView) dialog.findViewById(R.id.view_loading_text)).setText(message);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
