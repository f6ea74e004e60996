/*
 * Opens WithdrawDepositHistoryActivity from the withdrawal screen on click, with no extras passed
 * and no result requested.
 */
package com.cc.ccfinance.ui.account.input;

import android.content.Intent;
import android.view.View;

import com.cc.ccfinance.ui.account.WithdrawDepositHistoryActivity;

/**
 * 查看历史记录控件点击事件
 *
 */
class WithdrawHistoryClickListener implements View.OnClickListener
{
	final WithdrawDepositActivity owner;

	WithdrawHistoryClickListener(final WithdrawDepositActivity owner) {this.owner = owner;}

	@Override
	public void onClick(View v)
	{
		Intent history = new Intent(owner, WithdrawDepositHistoryActivity.class);
		owner.startActivity(history);
	}
}
