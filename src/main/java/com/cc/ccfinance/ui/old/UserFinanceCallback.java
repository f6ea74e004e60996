/*
 * Receives the user's finance info that GetInfoAsyncTask loads for ProductBuyActvity's
 * BuySubmitTask, and ignores it: onUserInfoLoaded has an empty body, and the stored task is not
 * read here.
 */
package com.cc.ccfinance.ui.old;

import com.cc.ccfinance.asynctask.GetInfoAsyncTask;
import com.cc.ccfinance.entity.UserFinanceBean;

/**
 * 用户资金信息回调，不做处理
 */
class UserFinanceCallback implements GetInfoAsyncTask.UserInfoCallback {

    final ProductBuyActvity.BuySubmitTask buyTask;

    UserFinanceCallback(ProductBuyActvity.BuySubmitTask _buyTask) {
        buyTask = _buyTask;
    }

    @Override
    public void onUserInfoLoaded(UserFinanceBean bean) {

    }
}
