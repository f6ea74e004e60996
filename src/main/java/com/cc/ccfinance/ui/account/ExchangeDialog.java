package com.cc.ccfinance.ui.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Window;

import com.cc.ccfinance.view.BaseDialog2;

/**
 * Shows the exchange result. Its one button finishes the activity with RESULT_OK and the
 * type.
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

    /**
     * The dialog's only button ("确认") calls this, so it confirms.
     */
    @Override
    public void onCancel() {
        onConfirm();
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
