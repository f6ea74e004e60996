/*
 * Confirm-button handler for the shortcut dialog. It sends the shortcut broadcast through
 * AppIntentUtils.createShortcut with the stored context, then notifies the callback if one is
 * present. Unlike the cancel handler, it does not dismiss the dialog itself.
 */
package com.fendafen.lib.utils;

import android.content.Context;
import android.content.DialogInterface;

class PositiveClickListener implements DialogInterface.OnClickListener {
    private final Context context;
    private final ShortcutDialog.ShortcutDialogCallback listener;

    PositiveClickListener(Context context, ShortcutDialog.ShortcutDialogCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppIntentUtils.createShortcut(context);
        if (listener != null) {
            listener.onConfirm();
        }
    }
}
