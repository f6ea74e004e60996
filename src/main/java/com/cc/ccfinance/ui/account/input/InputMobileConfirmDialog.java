/*
 * Tip dialog for InputNewMobileActivity built on BaseDialog3 with a title and content; it is
 * closed through the activity's tipDialog field rather than through itself.
 */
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
		// The one button only dismisses owner.tipDialog; confirm and window setup do nothing.
		owner.tipDialog.dismiss();
	}

	@Override
	public void onConfirm()
	{

	}

	@Override
	public void configureWindow(Window win)
	{

	}
}
