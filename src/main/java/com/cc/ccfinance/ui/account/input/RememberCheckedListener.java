/*
 * Copies a login screen checkbox's checked state into the activity's agreed field each time it
 * changes, with no other effect.
 */
package com.cc.ccfinance.ui.account.input;

import android.widget.CompoundButton;

class RememberCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final LoginAndRegisterActivity activity;

    RememberCheckedListener(LoginAndRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.agreed = isChecked;
    }
}
