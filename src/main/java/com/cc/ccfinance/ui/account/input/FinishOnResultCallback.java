/*
 * Closes the recharge screen as soon as user info finishes loading; the bean is not read, so any
 * result, null included, finishes it.
 */
package com.cc.ccfinance.ui.account.input;

import com.cc.ccfinance.asynctask.GetInfoAsyncTask;
import com.cc.ccfinance.entity.UserFinanceBean;

class FinishOnResultCallback implements GetInfoAsyncTask.UserInfoCallback {
    final RechargeMonetaryActivity activity;

    FinishOnResultCallback(RechargeMonetaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserInfoLoaded(UserFinanceBean bean) {
        activity.finish();
    }
}
