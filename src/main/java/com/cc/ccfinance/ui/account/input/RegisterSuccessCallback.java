/*
 * Ends the registration screen's login step: once user info loads it dismisses the loading dialog,
 * opens RegisterSuccessActivity and finishes the registration screen, ignoring the loaded result.
 */
package com.cc.ccfinance.ui.account.input;

import android.content.Intent;

import com.cc.ccfinance.asynctask.GetInfoAsyncTask;
import com.cc.ccfinance.entity.UserFinanceBean;
import com.cc.ccfinance.ui.account.RegisterSuccessActivity;
import com.cc.ccfinance.view.LoadingDialog;

class RegisterSuccessCallback implements GetInfoAsyncTask.UserInfoCallback {
    final RegisiterActivity.LoginAsyncTask owner;

    RegisterSuccessCallback(RegisiterActivity.LoginAsyncTask owner) {
        this.owner = owner;
    }

    @Override
    public void onUserInfoLoaded(UserFinanceBean result) {
        LoadingDialog.dismiss();//注册或登录成功
        owner.activity.startActivity(new Intent(owner.activity.context, RegisterSuccessActivity.class));
        // Finishing right after the start call keeps the registration screen off the back stack.
        owner.activity.finish();
    }
}
