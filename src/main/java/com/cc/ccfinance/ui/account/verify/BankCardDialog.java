/*
 * Error-notice dialog for the bank-card screen. It stores the owning activity, does nothing to the
 * window in configureWindow, and closes itself through cancel() whether the user confirms or
 * cancels.
 */
package com.cc.ccfinance.ui.account.verify;

import android.content.Context;
import android.view.Window;

import com.cc.ccfinance.view.BaseDialog2;

class BankCardDialog extends BaseDialog2 {
    final SetBankCardActivity activity;

    BankCardDialog(SetBankCardActivity activity, Context context, String title, String message, String buttonText) {
        super(context, title, message, buttonText);
        this.activity = activity;
    }

    @Override
    public void configureWindow(Window window) {
    }


    @Override
    public void onCancel() {
        cancel();
    }

    @Override
    public void onConfirm() {
        cancel();
    }
}
