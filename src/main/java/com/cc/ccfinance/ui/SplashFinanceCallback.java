/*
 * Callback given to the user info load that SplashHandler starts on redirect; its handler is
 * empty, so the result is discarded.
 */
package com.cc.ccfinance.ui;

import com.cc.ccfinance.asynctask.GetInfoAsyncTask;
import com.cc.ccfinance.entity.UserFinanceBean;

class SplashFinanceCallback implements GetInfoAsyncTask.UserInfoCallback {

    final SplashActivity.SplashHandler activity;

    SplashFinanceCallback(SplashActivity.SplashHandler activity) {
        this.activity = activity;
    }

    @Override
    public void onUserInfoLoaded(UserFinanceBean bean) {

    }
}
