/*
 * After login or registration user info loads, dismisses the loading dialog and picks where to go
 * from the button text and the launching intent's extras. A button reading 注册 leads to the
 * registration success screen; otherwise clearGesturePwd or forgetPwd store initialType under the
 * user name in the gesture preferences, and forgetPwd also opens the main screen. Every branch
 * finishes the activity.
 */
package com.cc.ccfinance.ui.account.input;

import android.content.Context;
import android.content.Intent;

import com.cc.ccfinance.asynctask.GetInfoAsyncTask;
import com.cc.ccfinance.entity.UserFinanceBean;
import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.ui.MainActivity;
import com.cc.ccfinance.ui.account.RegisterSuccessActivity;
import com.cc.ccfinance.view.LoadingDialog;

class LoginResultCallback implements GetInfoAsyncTask.UserInfoCallback {
    final LoginAndRegisterActivity.LoginTask owner;

    LoginResultCallback(LoginAndRegisterActivity.LoginTask owner) {
        this.owner = owner;
    }

    @Override
    public void onUserInfoLoaded(UserFinanceBean result) {
        LoadingDialog.dismiss();//注册或登录成功
        // The mode comes from the button label, so changing that label's text changes which branch
        // runs.
        if ("注册".equals(owner.activity.nextButton.getText().toString())) {
            owner.activity.startActivity(new Intent(owner.activity.context, RegisterSuccessActivity.class));//跳转注册成功页面
            owner.activity.finish();
        } else {
            if (owner.activity.getIntent().getBooleanExtra("clearGesturePwd", false)) {
                // clearGesturePwd is checked first; when both extras are set, only this branch
                // runs and the main screen is not opened.
                owner.activity.getSharedPreferences(CCApp.gesturePrefKey, Context.MODE_PRIVATE).edit().putString(UserInfo.userName, owner.activity.initialType).commit();
                owner.activity.finish();
            } else if (owner.activity.getIntent().getBooleanExtra("forgetPwd", false)) {
                //手势密码忘记密码
                owner.activity.getSharedPreferences(CCApp.gesturePrefKey, Context.MODE_PRIVATE).edit().putString(UserInfo.userName, owner.activity.initialType).commit();
                owner.activity.startActivity(new Intent(owner.activity.context, MainActivity.class));
                owner.activity.finish();
            } else {
                owner.activity.finish();
            }
        }
    }
}
