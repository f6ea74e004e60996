/*
 * Closes the login screen once user info has loaded, picking the exit path from the launching
 * intent's extras. The loading dialog is dismissed first. A clearGesturePwd or forgetPwd flag then
 * stores the activity's loginType in the gesture preferences under the UserInfo.userName key.
 * forgetPwd also opens MainActivity before finishing.
 */
package com.cc.ccfinance.ui.account.input;

import android.content.Context;
import android.content.Intent;

import com.cc.ccfinance.asynctask.GetInfoAsyncTask;
import com.cc.ccfinance.entity.UserFinanceBean;
import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.ui.MainActivity;
import com.cc.ccfinance.view.LoadingDialog;

class LoginInfoCallback implements GetInfoAsyncTask.UserInfoCallback {
    final LoginActivity.LoginTask holder;

    LoginInfoCallback(LoginActivity.LoginTask task) {
        holder = task;
    }

    @Override
    public void onUserInfoLoaded(UserFinanceBean result) {
        LoadingDialog.dismiss();
        // clearGesturePwd is tested before forgetPwd, so an intent carrying both takes only this
        // branch and never opens MainActivity.
        if (holder.activity.getIntent().getBooleanExtra("clearGesturePwd", false)) {
            // 清除手势~
            holder.activity
                    .getSharedPreferences(
                            CCApp.gesturePrefKey,
                            Context.MODE_PRIVATE)
                    .edit()
                    .putString(UserInfo.userName,
                            holder.activity.loginType).commit();
            // The preference was written with commit(), which saves synchronously, so it is stored
            // before the activity closes.
            holder.activity.finish();
        } else if (holder.activity.getIntent().getBooleanExtra("forgetPwd", false)) {
            // 清除手势~
            holder.activity
                    .getSharedPreferences(
                            CCApp.gesturePrefKey,
                            Context.MODE_PRIVATE)
                    .edit()
                    .putString(UserInfo.userName,
                            holder.activity.loginType).commit();
            holder.activity.startActivity(new Intent(holder.activity, MainActivity.class));
            holder.activity.finish();
        } else {
            holder.activity.finish();
        }
    }

}
