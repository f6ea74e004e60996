/*
 * Runs after every edit of the watched field and switches LoginAndRegisterActivity.deleteButton
 * between visible and gone.
 */
package com.cc.ccfinance.ui.account.input;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the delete button of the mobile box while it holds text.
 */
class MobileTextWatcher implements TextWatcher {
	final LoginAndRegisterActivity owner;

	MobileTextWatcher(LoginAndRegisterActivity owner) {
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
		// GONE rather than INVISIBLE, so the button takes no space while the field is empty.
		// Deleting back to zero length hides it again.
		owner.deleteButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
	}
}
