/*
 * On the done tap, sets the static MainActivity.pendingTab to 1 before finishing the registration
 * success screen.
 */
package com.cc.ccfinance.ui.account;

import android.view.View;

import com.cc.ccfinance.ui.MainActivity;

class RegisterSuccessDoneClickListener implements View.OnClickListener {
    final RegisterSuccessActivity activity;

    RegisterSuccessDoneClickListener(RegisterSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        MainActivity.pendingTab = 1;
        activity.finish();
    }
}
