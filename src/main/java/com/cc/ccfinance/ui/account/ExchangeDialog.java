package com.cc.ccfinance.ui.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Window;

import com.cc.ccfinance.view.BaseDialog2;

/**
 * Asks the user to confirm an exchange. Confirming finishes the activity with RESULT_OK and the
 * type; cancelling only closes the dialog.
 */
class ExchangeDialog extends BaseDialog2 {

    /**
     * Parent.
     */
    final BonusExchangeActivity activity;

    /**
     * Exchange type.
     */
    final int type;

    /**
     * Construct.
     *
     * @param activity
     * @param context
     * @param title
     * @param confirmText
     * @param cancelText
     * @param type
     */
    ExchangeDialog(BonusExchangeActivity activity, Context context, String title, String confirmText, String cancelText, int type) {
        super(context, title, confirmText, cancelText);
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void configureWindow(Window window) {
        // nothing todo
    }

    @Override
    public void onCancel() {
        dismiss();
    }

    @Override
    public void onConfirm() {
        // The dialog is dismissed first so it does not outlive the activity being finished. The
        // type is returned under the "type" extra.
        dismiss();
        Intent resIntent = activity.getIntent();
        resIntent.putExtra("type", type);
        activity.setResult(Activity.RESULT_OK, resIntent);
        activity.finish();
    }
}
