/*
 * Dialog for the new-card screen built on BaseDialog2 with a title, message and confirm label;
 * confirm and cancel both just close it, and the window is left as BaseDialog2 sets it.
 */
package com.cc.ccfinance.ui.account.input;

import android.content.Context;
import android.view.Window;

import com.cc.ccfinance.view.BaseDialog2;

class InputBankCardDialog extends BaseDialog2
{
	final InputNewBankCradActivity owner;

	InputBankCardDialog(final InputNewBankCradActivity owner, final Context context,
	                    final String title, final String value, final String confirmText)
	{
		super(context, title, value, confirmText);
		this.owner = owner;
	}

	@Override
	public void configureWindow(Window win)
	{

	}

	@Override
	public void onConfirm()
	{
		cancel();
	}

	@Override
	public void onCancel()
	{
		cancel();

	}
}
