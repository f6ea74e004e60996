/*
 * Opens BonusExchangeActivity for a result with request code 1, so RedPacketDetailActivity
 * receives the outcome under that code.
 */
package com.cc.ccfinance.ui.account;

import android.content.Intent;
import android.view.View;

class RedPacketExchangeClickListener implements View.OnClickListener {
    final RedPacketDetailActivity activity;

    RedPacketExchangeClickListener(RedPacketDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.startActivityForResult(new Intent(activity.activityContext,
                BonusExchangeActivity.class), 1);
    }
}
