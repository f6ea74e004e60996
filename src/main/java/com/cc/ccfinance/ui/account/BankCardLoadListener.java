/*
 * Callback for the card fetch. When the cards load, it redraws the activity's card section, but
 * only if GetCardAsnyTask.firstCard was set; it ignores the list it is passed.
 */
package com.cc.ccfinance.ui.account;

import com.cc.ccfinance.asynctask.GetCardAsnyTask;
import com.cc.ccfinance.entity.MyCradListBean;

class BankCardLoadListener implements GetCardAsnyTask.CardsCallback {
    final SetBankInfoActivity activity;

    BankCardLoadListener(SetBankInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCardsLoaded(MyCradListBean list) {
        if (GetCardAsnyTask.firstCard != null) {
            activity.showCardInfo();
        }
    }
}
