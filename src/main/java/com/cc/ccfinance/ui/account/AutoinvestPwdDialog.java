/*
 * Asks for the trade password before the automatic-purchase settings are saved. It checks the
 * entered text, then starts SetttingAutoPurActivity's SaveAutoinvestAsyncTask. "Forgot password"
 * opens ForgetPayforActivity.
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

class AutoinvestPwdDialog extends InputDialog {

    final SetttingAutoPurActivity activity;

    AutoinvestPwdDialog(SetttingAutoPurActivity thisActivity, Context context, String caption,
                        String message, String inputHint) {
        super(context, caption, message, inputHint);
        this.activity = thisActivity;
    }

    @Override
    public void onPasswordEntered(String password) {
        // The password is stored on the activity before it is checked, because
        // SaveAutoinvestParamsFiller reads activity.tradePassword when the task builds its
        // request. A rejected entry therefore still replaces the stored value.
        this.activity.tradePassword = password;
        if (TextUtils.isEmpty(this.activity.tradePassword)) {
            ToastUtil.show(getContext(), "密码不能为空");
            return;
        }

        // Only the minimum is enforced here. A 5-character entry shows the length toast and starts
        // no task, while any length from 6 up passes.
        if (this.activity.tradePassword.length() < 6) {
            ToastUtil.show(this.activity.context, "交易密码长度为6-20位");
            return;
        }

        this.activity.new SaveAutoinvestAsyncTask(this.activity.context, true, true,
                R.string.string_loading_hard).execute();
    }

    @Override
    public void configureWindow(Window window) {
    }

    @Override
    public void onCancel() {
        // Cancelling cancels the activity's own inputDialog reference rather than this dialog
        // object.
        this.activity.inputDialog.cancel();
    }

    @Override
    protected void onForgetPassword() {
        this.activity.startActivity(new Intent(this.activity.context, ForgetPayforActivity.class));
    }
}
