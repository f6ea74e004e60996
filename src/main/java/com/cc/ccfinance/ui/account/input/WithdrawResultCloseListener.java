/*
 * Closes the withdrawal result screen and reports RESULT_OK, set before finish() so the caller
 * receives it.
 */
package com.cc.ccfinance.ui.account.input;

import android.app.Activity;
import android.view.View;

/**
 * 提现结果界面关闭按钮事件设定
 *
 */
class WithdrawResultCloseListener implements View.OnClickListener
{
	final WithdrawResultActivity owner;

	WithdrawResultCloseListener(final WithdrawResultActivity owner) {this.owner = owner;}

	@Override
	public void onClick(View v)
	{
		owner.setResult(Activity.RESULT_OK);
		owner.finish();
	}
}
