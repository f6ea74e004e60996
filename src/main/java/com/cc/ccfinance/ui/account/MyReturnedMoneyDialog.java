/*
 * Dialog built on BaseDialog2 with a label, a title and a button text. It leaves the window
 * unchanged, and both confirm and cancel only dismiss it, with no other action.
 */
package com.cc.ccfinance.ui.account;

import android.content.Context;
import android.view.Window;

import com.cc.ccfinance.view.BaseDialog2;

class MyReturnedMoneyDialog extends BaseDialog2 {
    final MyReturnedMoneyActivity activity;

    MyReturnedMoneyDialog(MyReturnedMoneyActivity activity, Context context, String label,
                          String title, String button) {
        super(context, label, title, button);
        this.activity = activity;
    }

    @Override
    public void configureWindow(Window window) {

    }

    @Override
    public void onConfirm() {
        dismiss();
    }

    @Override
    public void onCancel() {
        dismiss();
    }
}
