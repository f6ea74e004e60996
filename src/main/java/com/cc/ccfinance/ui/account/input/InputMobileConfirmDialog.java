package com.cc.ccfinance.ui.account.input;

import android.content.Context;
import android.view.Window;

import com.cc.ccfinance.view.BaseDialog3;

class InputMobileConfirmDialog extends BaseDialog3
{
	final InputNewMobileActivity owner;

	InputMobileConfirmDialog(final InputNewMobileActivity owner, final Context context, String myTitle, String myContent)
	{
		super(context, myTitle, myContent);
		this.owner = owner;
	}

	@Override
	public void onCancel()
	{

	}

	@Override
	public void onConfirm()
	{
		// Confirm only dismisses owner.confirmDialog; cancel and window setup do nothing.
		owner.confirmDialog.dismiss();
	}

	@Override
	public void configureWindow(Window win)
	{

	}
}
