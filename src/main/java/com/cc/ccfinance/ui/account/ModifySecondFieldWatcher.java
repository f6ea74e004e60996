/*
 * Mirror of the name-field watcher for the ID-card field: clearing the field disables and greys
 * sendCodeButton, and filling it enables the button only if pending shows the name is also filled.
 */
package com.cc.ccfinance.ui.account;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.cc.ccfinance.R;

/**
 * Sets cancelled from idCardEdit. Pairs with ModifyFirstFieldWatcher, which sets pending.
 */
class ModifySecondFieldWatcher implements TextWatcher{
	final ModifyActivity activity;
	ModifySecondFieldWatcher(ModifyActivity activity) {
		this.activity = activity;
	}
	
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	public void afterTextChanged(Editable s) {
		// Reads the field's own text rather than s, and runs after every edit.
		String content = this.activity.idCardEdit.getText().toString();
		if (TextUtils.isEmpty(content)) {
			this.activity.cancelled = false;
			this.activity.sendCodeButton.setClickable(false);
			this.activity.sendCodeButton.setTextColor(this.activity
					.getResources().getColor(R.color.darkgray));
		} else {
			this.activity.cancelled = true;
			// Example: typing a name sets pending; typing one ID-card character then makes the
			// button clickable and pink.
			if (this.activity.pending) {
				this.activity.sendCodeButton.setClickable(true);
				this.activity.sendCodeButton.setTextColor(this.activity
						.getResources().getColor(R.color.text_dark_pink));
			}
		}
	}
}
