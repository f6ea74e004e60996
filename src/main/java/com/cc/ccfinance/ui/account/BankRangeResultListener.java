/*
 * Receives the bank limit rules and stores them in the shared static BankRangeAsnyTask.cardRules.
 * It then asks AuthInfoActivity to show the limit for the bank type fixed when this listener was
 * built.
 */
package com.cc.ccfinance.ui.account;

import com.cc.ccfinance.asynctask.BankRangeAsnyTask;
import com.cc.ccfinance.entity.CardRuleListBean;

class BankRangeResultListener implements BankRangeAsnyTask.RulesCallback {
    final AuthInfoActivity activity;
    final String bankType;

    BankRangeResultListener(AuthInfoActivity activity, String bankType) {
        this.activity = activity;
        this.bankType = bankType;
    }

    @Override
    public void onRulesLoaded(CardRuleListBean list) {
        // The rules are set before showLimitFor runs.
        BankRangeAsnyTask.cardRules = list.getBanks();
        activity.showLimitFor(bankType);
    }
}
