package com.cc.ccfinance.ui.account;

import com.cc.ccfinance.asynctask.GetInfoAsyncTask;
import com.cc.ccfinance.entity.UserFinanceBean;
import com.cc.ccfinance.entity.UserInfo;

/**
 * After the bind page, the reloaded user info tells whether the card is bound; if so the add
 * screen closes.
 */
class GetInfoCallback implements GetInfoAsyncTask.UserInfoCallback {
    final AddBankCardActivity activity;

    GetInfoCallback(AddBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserInfoLoaded(UserFinanceBean bean) {
        if (UserInfo.isBindCard()) {
            activity.finish();
        }
    }
}
