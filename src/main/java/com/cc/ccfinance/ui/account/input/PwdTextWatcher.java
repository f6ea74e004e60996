package com.cc.ccfinance.ui.account.input;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the trade password box: submit is enabled only while both the amount and the trade
 * password are non-empty (the same rule as WithdrawAmountWatcher).
 */
class PwdTextWatcher implements TextWatcher {
	final WithdrawDepositActivity owner;

	PwdTextWatcher(WithdrawDepositActivity owner) {
		this.owner = owner;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		owner.submitButton.setEnabled(owner.amountEdit.getText().toString().length() > 0
				&& owner.tradePwdEdit.getText().toString().length() > 0);
	}
}
