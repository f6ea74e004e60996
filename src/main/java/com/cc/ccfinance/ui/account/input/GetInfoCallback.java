/*
 * Refreshes the shown balance in WithdrawDepositActivity each time user info finishes loading; the
 * passed bean is not read.
 */
package com.cc.ccfinance.ui.account.input;

import com.cc.ccfinance.asynctask.GetInfoAsyncTask;
import com.cc.ccfinance.entity.UserFinanceBean;

class GetInfoCallback implements GetInfoAsyncTask.UserInfoCallback
{
	final WithdrawDepositActivity owner;

	GetInfoCallback(final WithdrawDepositActivity owner) {this.owner = owner;}

	@Override
	public void onUserInfoLoaded(UserFinanceBean userFinanceBean)
	{
		owner.showBalance();
	}
}
