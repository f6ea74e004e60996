/*
 * Watches the name field and keeps sendCodeButton enabled only while both the name and the ID-card
 * fields have text; it shares the pending and cancelled flags with ModifySecondFieldWatcher.
 */
package com.cc.ccfinance.ui.account;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.cc.ccfinance.R;

class ModifyFirstFieldWatcher implements TextWatcher{
	final ModifyActivity activity;
	ModifyFirstFieldWatcher(ModifyActivity activity) {
		this.activity = activity;
	}
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	public void afterTextChanged(Editable s) {
		// Reads realNameEdit directly instead of using s.
		String content = this.activity.realNameEdit.getText().toString();
		if (TextUtils.isEmpty(content)) {
			// An empty name always disables and greys the button, whatever the ID-card field
			// holds.
			this.activity.pending = false;
			this.activity.sendCodeButton.setClickable(false);
			this.activity.sendCodeButton.setTextColor(this.activity
					.getResources().getColor(R.color.darkgray));
		} else {
			this.activity.pending = true;
			// cancelled is true only while the ID-card field has text, so the button becomes
			// clickable and pink only when both fields are filled.
			if (this.activity.cancelled) {
				this.activity.sendCodeButton.setClickable(true);
				this.activity.sendCodeButton.setTextColor(this.activity
						.getResources().getColor(R.color.text_dark_pink));
			}
		}
	}

}
