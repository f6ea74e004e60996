/*
 * Card list callback for the login task that takes no action when cards arrive and leaves the
 * loaded bean unread.
 */
package com.cc.ccfinance.ui.account.input;

import com.cc.ccfinance.asynctask.GetCardAsnyTask;
import com.cc.ccfinance.entity.MyCradListBean;

class EmptyCardListCallback implements GetCardAsnyTask.CardsCallback {
    final LoginAndRegisterActivity.LoginTask owner;

    EmptyCardListCallback(LoginAndRegisterActivity.LoginTask owner) {
        this.owner = owner;
    }

    @Override
    public void onCardsLoaded(MyCradListBean bean) {
        // Ignore
    }
}
