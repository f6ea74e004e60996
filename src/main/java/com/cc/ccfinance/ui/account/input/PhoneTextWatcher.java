package com.cc.ccfinance.ui.account.input;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the tip under the mobile box while the typed number is shorter than 11 digits.
 */
class PhoneTextWatcher implements TextWatcher {
	final InputMobileActivity owner;

	PhoneTextWatcher(InputMobileActivity owner) {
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
		owner.tipText.setVisibility(s.length() > 0 && s.length() < 11 ? View.VISIBLE : View.INVISIBLE);
	}
}
