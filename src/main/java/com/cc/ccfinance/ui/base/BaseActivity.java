package com.cc.ccfinance.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cc.ccfinance.ui.account.input.LoginAndRegisterActivity;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * Activity基类：右滑返回，context 指向当前Activity
 */
public class BaseActivity extends SwipeBackActivity {
    /** 当前Activity，onCreate 中赋值 */
    public Context context;

    /** Written by MainActivity.onResume; nothing reads it. */
    public static boolean isBackground = false;

    /** Written by the in-app browser; nothing reads it. */
    public static boolean tabChangePending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }

    // 启动登录activity
    public void toLogin() {
        startActivity(new Intent(context, LoginAndRegisterActivity.class));
    }
}
