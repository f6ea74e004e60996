/*
 * Callback for the main screen's user finance load; its handler is empty, so the loaded
 * UserFinanceBean is ignored.
 */
package com.cc.ccfinance.ui;

import com.cc.ccfinance.asynctask.GetInfoAsyncTask;
import com.cc.ccfinance.entity.UserFinanceBean;

class MainFinanceCallback implements GetInfoAsyncTask.UserInfoCallback {

    final MainActivity activity;

    MainFinanceCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserInfoLoaded(UserFinanceBean bean) {

    }
}
