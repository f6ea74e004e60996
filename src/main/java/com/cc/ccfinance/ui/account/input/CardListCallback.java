/*
 * Links a card-list callback to the login task passed at construction; onCardsLoaded receives the
 * loaded card list and does nothing with it.
 */
package com.cc.ccfinance.ui.account.input;

import com.cc.ccfinance.asynctask.GetCardAsnyTask;
import com.cc.ccfinance.entity.MyCradListBean;

class CardListCallback implements GetCardAsnyTask.CardsCallback {
    final LoginActivity.LoginTask holder;

    CardListCallback(LoginActivity.LoginTask task) {
        holder = task;
    }

    @Override
    public void onCardsLoaded(MyCradListBean result) {
    }
}
