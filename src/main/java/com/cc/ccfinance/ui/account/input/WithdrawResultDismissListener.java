/*
 * The back button closes the withdrawal result screen and reports RESULT_OK, set before finish()
 * so the caller receives it.
 */
package com.cc.ccfinance.ui.account.input;

import android.app.Activity;
import android.view.View;

/**
 * 提现结果界面返回按钮事件设定
 *
 */
class WithdrawResultDismissListener implements View.OnClickListener
{
	final WithdrawResultActivity owner;

	WithdrawResultDismissListener(final WithdrawResultActivity owner) {this.owner = owner;}

	@Override
	public void onClick(View view)
	{
		owner.setResult(Activity.RESULT_OK);
		owner.finish();
	}
}
