/*
 * Confirmation dialog showing bank info and amount before a withdrawal; both buttons act on the
 * activity's confirmDialog field, and confirm starts the withdrawal task.
 */
package com.cc.ccfinance.ui.account.input;

import android.content.Context;
import android.view.Window;

import com.cc.ccfinance.R;
import com.cc.ccfinance.view.BaseDialog2;

/**
 * 提现前的确认弹出框，
 * 用户点击确认后执行提现请求，点取消则关闭本弹出框。
 *
 */
class WithdrawConfirmDialog extends BaseDialog2
{
	final WithdrawDepositActivity owner;

	WithdrawConfirmDialog(final WithdrawDepositActivity owner, final Context context, final String bankInfo,
	                      final String amount, final String confirmText, final String cancelText)
	{
		super(context, bankInfo, amount, confirmText, cancelText);
		this.owner = owner;
	}

	@Override
	public void configureWindow(Window window)
	{
		//Do nothing.
	}

	@Override
	public void onConfirm()
	{
		owner.confirmDialog.dismiss();
		// The dialog is dismissed before the task starts, which uses the activity's context and
		// the heavy loading text.
		owner.new WithdrawTask(owner.context, true, true, R.string.string_loading_hard).execute(new Void[0]);
	}

	@Override
	public void onCancel()
	{
		owner.confirmDialog.cancel();
	}
}
