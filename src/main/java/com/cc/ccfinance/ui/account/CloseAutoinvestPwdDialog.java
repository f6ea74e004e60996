/*
 * Asks for the trade password before AutoPurMainActivity closes automatic purchase. It checks the
 * entered text, then starts CloseAutoinvestAsyncTask. "Forgot password" opens
 * ForgetPayforActivity.
 */
package com.cc.ccfinance.ui.account;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Window;

import com.cc.ccfinance.R;
import com.cc.ccfinance.ui.account.input.ForgetPayforActivity;
import com.cc.ccfinance.utils.ToastUtil;
import com.cc.ccfinance.view.InputDialog;

class CloseAutoinvestPwdDialog extends InputDialog {

    final AutoPurMainActivity activity;

    CloseAutoinvestPwdDialog(AutoPurMainActivity activity, Context context, String caption,
                             String message, String inputHint) {
        super(context, caption, message, inputHint);
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        // Cancelling cancels the activity's passwordDialog field rather than this object directly.
        this.activity.passwordDialog.cancel();
    }

    @Override
    public void onPasswordEntered(String password) {
        // The password is written to pendingText before validation, because
        // CloseAutoinvestParamsFiller reads that field when the task builds its request. An empty
        // or short entry still overwrites it.
        this.activity.pendingText = password;
        if (TextUtils.isEmpty(this.activity.pendingText)) {
            ToastUtil.show(getContext(), "密码不能为空");
            return;
        }

        // Only the lower bound is checked. Five characters stop here with the length toast, and
        // anything of 6 or more starts the task.
        if (this.activity.pendingText.length() < 6) {
            ToastUtil.show(this.activity.context, "交易密码长度为6-20位");
            return;
        }

        this.activity.new CloseAutoinvestAsyncTask(this.activity.context, true, true,
                R.string.string_loading_hard).execute();
    }

    @Override
    public void configureWindow(Window window) {
    }

    @Override
    protected void onForgetPassword() {
        this.activity.startActivity(new Intent(this.activity.context, ForgetPayforActivity.class));
    }
}
