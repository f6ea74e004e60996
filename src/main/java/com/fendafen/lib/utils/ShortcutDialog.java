/*
 * Shows a yes/no dialog asking whether to create a desktop shortcut. Confirming runs
 * createShortcut and then onConfirm; cancelling dismisses the dialog and runs onCancel. The
 * callback may be null.
 */
package com.fendafen.lib.utils;

import android.app.AlertDialog;
import android.content.Context;

public class ShortcutDialog {
    public static void showShortcutDialog(Context context, ShortcutDialogCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage("是否创建桌面快捷方式?");
        builder.setPositiveButton("确定", new PositiveClickListener(context, callback));
        builder.setNegativeButton("取消", new NegativeClickListener(callback));
        AlertDialog alert = builder.create();
        alert.show();
    }

    public interface ShortcutDialogCallback {
        void onConfirm();
        void onCancel();
    }
}
