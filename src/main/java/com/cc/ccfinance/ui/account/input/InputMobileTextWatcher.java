/*
 * Keeps the code button and clear button in step with the new-mobile box, and aborts a running
 * code countdown when the number drops below 11 characters.
 */
package com.cc.ccfinance.ui.account.input;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.cc.ccfinance.R;

class InputMobileTextWatcher implements TextWatcher
{
	final InputNewMobileActivity owner;

	InputMobileTextWatcher(final InputNewMobileActivity owner) {this.owner = owner;}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{

	}

	@Override
	public void afterTextChanged(Editable s)
	{
		String phone = owner.newMobileEdit.getText().toString();
		if (!TextUtils.isEmpty(phone))
		{
			// At 11 or more characters the code button turns pink; a 10-character entry falls to
			// the else branch and turns it gray.
			if (11 <= phone.length())
			{
				owner.codeButton.setTextColor(owner.getResources().getColor(R.color.text_dark_pink));
			}
			else
			{
				// If a code was already sent, shortening the number cancels the timer, restores
				// the idle label and makes the button clickable again.
				if (owner.codeSent)
				{
					owner.codeTimer.cancel();
					owner.codeButton.setText("\u83b7\u53d6");
					owner.codeButton.setClickable(true);
					owner.codeSent = false;
				}
				owner.codeButton.setTextColor(owner.getResources().getColor(R.color.darkgray));
			}
		}
		else
		{
			if (owner.codeSent)
			{
				owner.codeTimer.cancel();
				owner.codeSent = false;
				owner.codeButton.setClickable(true);
				owner.codeButton.setText("\u83b7\u53d6");
			}
			owner.codeButton.setTextColor(owner.getResources().getColor(R.color.darkgray));
		}
		// The clear button shows only while the box holds any text.
		if (phone.length() > 0)
			owner.deleteButton.setVisibility(View.VISIBLE);
		else
			owner.deleteButton.setVisibility(View.GONE);
	}
}
