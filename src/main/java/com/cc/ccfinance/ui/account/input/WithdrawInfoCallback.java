/*
 * User-info callback owned by a WithdrawDepositActivity.WithdrawTask rather than by the activity
 * itself.
 */
package com.cc.ccfinance.ui.account.input;

import com.cc.ccfinance.asynctask.GetInfoAsyncTask;
import com.cc.ccfinance.entity.UserFinanceBean;

class WithdrawInfoCallback implements GetInfoAsyncTask.UserInfoCallback
{
	final WithdrawDepositActivity.WithdrawTask owner;

	WithdrawInfoCallback(final WithdrawDepositActivity.WithdrawTask owner) {this.owner = owner;}

	@Override
	public void onUserInfoLoaded(UserFinanceBean userFinanceBean)
	{
	}
}
