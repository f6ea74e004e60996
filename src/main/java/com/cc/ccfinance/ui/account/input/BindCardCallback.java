/*
 * Once the card list load reports back, asks the bind card screen to fill in the card number; the
 * loaded bean itself is not read.
 */
package com.cc.ccfinance.ui.account.input;

import com.cc.ccfinance.asynctask.GetCardAsnyTask;
import com.cc.ccfinance.entity.MyCradListBean;

class BindCardCallback implements GetCardAsnyTask.CardsCallback {
    final BindCardActivity activity;

    BindCardCallback(BindCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCardsLoaded(MyCradListBean bean) {
        activity.fillCardNumber();
    }
}
