/*
 * Shows InputDialog with a fixed login-password prompt and 取消/确认 buttons, and hides the
 * forgot-password link.
 */
package com.cc.ccfinance.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * Login-password prompt: an InputDialog without the "忘记密码?" link.
 */
public abstract class PasswordInputDialog extends InputDialog {

    public PasswordInputDialog(Context context) {
        super(context, "请输入登录密码", "取消", "确认");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        forgetText.setVisibility(View.GONE);
    }

    /**
     * Left empty, so the forgot-password action does nothing for this prompt.
     */
    @Override
    protected void onForgetPassword() {
    }
}
