/*
 * Editor action listener for BankInfoListActivity that handles no action itself.
 */
package com.cc.ccfinance.ui.account;

import android.view.KeyEvent;
import android.widget.TextView;

class BankListEditorActionListener implements TextView.OnEditorActionListener {

    final BankInfoListActivity activity;

    BankListEditorActionListener(BankInfoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView paramTextView, int paramInt, KeyEvent paramKeyEvent) {
        // Returning false marks the action as not consumed, so the editor's default handling still
        // runs.
        return false;
    }
}
