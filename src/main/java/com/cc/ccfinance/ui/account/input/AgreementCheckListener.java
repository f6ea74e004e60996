/*
 * Mirrors a checkbox's checked state into the registration screen's agreed flag, so the screen can
 * read whether the service agreement was accepted.
 */
package com.cc.ccfinance.ui.account.input;

import android.widget.CompoundButton;

class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener {
    final RegisiterActivity activity;

    AgreementCheckListener(RegisiterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.agreed = isChecked;//是否同意服务协议
    }
}
