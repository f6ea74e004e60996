/*
 * On click, starts a BankAuthTask for the entered card number, or shows a toast when the box is
 * empty.
 */
package com.cc.ccfinance.ui.account.input;

import android.text.TextUtils;
import android.view.View;

import com.cc.ccfinance.R;
import com.cc.ccfinance.utils.ToastUtil;

class InputBankCardClickListener implements View.OnClickListener
{
	final InputNewBankCradActivity owner;

	InputBankCardClickListener(final InputNewBankCradActivity owner) {this.owner = owner;}

	@Override
	public void onClick(View view)
	{
		{
			String bandCard = owner.cardEdit.getText().toString().trim();
			// The check uses the trimmed text, so input made only of spaces counts as empty and
			// gets the toast.
			if (!TextUtils.isEmpty(bandCard))
				owner.new BankAuthTask(owner, true, true, R.string.string_loading_hard).execute();
			else
				ToastUtil.show("\u8bf7\u5148\u8f93\u5165\u65b0\u7684\u50a8\u84c4\u5361\u5361\u53f7");
		}
	}
}
