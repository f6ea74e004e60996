/*
 * Cancel-button handler for the shortcut dialog. It closes the dialog, then tells the callback, if
 * there is one, that the user declined.
 */
package com.fendafen.lib.utils;

import android.content.DialogInterface;

class NegativeClickListener implements DialogInterface.OnClickListener {
    private final ShortcutDialog.ShortcutDialogCallback listener;

    NegativeClickListener(ShortcutDialog.ShortcutDialogCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (listener != null) {
            listener.onCancel();
        }
    }
}
