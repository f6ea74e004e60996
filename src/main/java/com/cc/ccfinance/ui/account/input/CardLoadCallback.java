/*
 * After cards load, shows the bank card on the recharge screen only when GetCardAsnyTask.firstCard
 * is set; the passed bean is ignored, so that static field decides.
 */
package com.cc.ccfinance.ui.account.input;

import com.cc.ccfinance.asynctask.GetCardAsnyTask;
import com.cc.ccfinance.entity.MyCradListBean;

class CardLoadCallback implements GetCardAsnyTask.CardsCallback {
    final RechargeMonetaryActivity activity;

    CardLoadCallback(RechargeMonetaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCardsLoaded(MyCradListBean bean) {
        if (GetCardAsnyTask.firstCard != null) {
            // 显示银行账号
            activity.showBankCard();
        }
    }
}
