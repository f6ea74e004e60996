/*
 * Click handler on the recharge screen that opens ForgetPayforActivity, the same screen
 * TradePasswordDialog opens from its forget password action.
 */
package com.cc.ccfinance.ui.account.input;

import android.content.Intent;
import android.view.View;

class ForgetPayforClickListener implements View.OnClickListener {
    final RechargeMonetaryActivity activity;

    ForgetPayforClickListener(RechargeMonetaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, ForgetPayforActivity.class));
    }
}
