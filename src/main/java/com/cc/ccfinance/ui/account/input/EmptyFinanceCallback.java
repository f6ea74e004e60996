/*
 * User info callback for the recharge result handler; onUserInfoLoaded has an empty body, so a
 * finished user info load changes nothing on screen.
 */
package com.cc.ccfinance.ui.account.input;

import com.cc.ccfinance.asynctask.GetInfoAsyncTask;
import com.cc.ccfinance.entity.UserFinanceBean;

class EmptyFinanceCallback implements GetInfoAsyncTask.UserInfoCallback {
    final RechargeMonetaryActivity.RechargeResultHandler owner;

    EmptyFinanceCallback(RechargeMonetaryActivity.RechargeResultHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onUserInfoLoaded(UserFinanceBean bean) {
    }
}
