/*
 * Guards the recharge amount field: each edit is checked as a valid amount and rolled back if it
 * fails, and the go button is enabled only while the field holds text.
 */
package com.cc.ccfinance.ui.account.input;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.utils.NumberUtils;
import com.cc.ccfinance.utils.ToastUtil;

class AmountTextWatcher implements TextWatcher {
    final RechargeMonetaryActivity activity;

    AmountTextWatcher(RechargeMonetaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!TextUtils.isEmpty(s)) {
            String str = s.toString();
            // Debug mode skips validation, so any text is accepted there; empty text also skips
            // the check, which lets the field be cleared.
            if (!CCApp.debugMode && !NumberUtils.isValidAmount(str)) {
                activity.priceEdit.setText(activity.lastMessage);
                activity.priceEdit.setSelection(start + before);
                ToastUtil.show(activity.context, "格式有误");
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Snapshot of the text before each edit, which onTextChanged puts back when the new text
        // fails validation.
        activity.lastMessage = s.toString();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every change, the rollback included, so the button state follows the final
        // text.
        if (!TextUtils.isEmpty(activity.priceEdit.getText().toString())) {
            activity.goButton.setEnabled(true);
        } else {
            activity.goButton.setEnabled(false);
        }
    }
}
