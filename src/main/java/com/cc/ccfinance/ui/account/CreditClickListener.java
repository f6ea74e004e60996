/*
 * Click handler that asks the owning CreditActivity to refresh its credit content; the clicked
 * view is ignored.
 */
package com.cc.ccfinance.ui.account;

import android.view.View;

class CreditClickListener implements View.OnClickListener {

    /**
     * Activity.
     */
    final CreditActivity activity;

    /**
     * Constructor.
     *
     * @param activity
     */
    CreditClickListener(CreditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.refreshCredit();
    }
}
