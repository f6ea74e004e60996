/*
 * Password prompt for SettingMainActivity's mobile binding. The entered password is stored on the
 * activity, and BindMobileTask then sends it.
 */
package com.cc.ccfinance.ui.account;

import android.content.Context;
import android.view.Window;

import com.cc.ccfinance.R;
import com.cc.ccfinance.view.PasswordInputDialog;

class SettingDialogListener extends PasswordInputDialog {

    final SettingMainActivity activity;

    SettingDialogListener(SettingMainActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onPasswordEntered(String password) {
        // Stored first because MobilePwdParamsFiller reads activity.password when BindMobileTask
        // builds its request.
        activity.password = password;
        activity.new BindMobileTask(activity, true, true, R.string.string_loading_hard).execute();
    }

    @Override
    public void configureWindow(Window window) {
    }

    @Override
    public void onCancel() {
        // Cancelling cancels the activity's loadingDialog.
        activity.loadingDialog.cancel();
    }
}
