/*
 * Click handler on the recharge screen that opens MyPrepaidActivity with the screen's stored
 * context, leaving the recharge screen open beneath it.
 */
package com.cc.ccfinance.ui.account.input;

import android.content.Intent;
import android.view.View;

import com.cc.ccfinance.ui.account.MyPrepaidActivity;

class OpenPrepaidClickListener implements View.OnClickListener {
    final RechargeMonetaryActivity activity;

    OpenPrepaidClickListener(RechargeMonetaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity.context, MyPrepaidActivity.class));
    }
}
