/*
 * Ends the recharge flow by closing the recharge screen once user info refreshes; the pay result
 * handler it holds and the loaded bean are not read.
 */
package com.cc.ccfinance.ui.account.input;

import com.cc.ccfinance.asynctask.GetInfoAsyncTask;
import com.cc.ccfinance.entity.UserFinanceBean;

class RechargeFinishCallback implements GetInfoAsyncTask.UserInfoCallback {
    final RechargeMonetaryActivity.PayResultHandler callback;
    final RechargeMonetaryActivity activity;

    RechargeFinishCallback(RechargeMonetaryActivity.PayResultHandler callback, RechargeMonetaryActivity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onUserInfoLoaded(UserFinanceBean bean) {
        // 刷新完毕，结束充值操作
        activity.finish();
    }
}
