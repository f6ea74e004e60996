/*
 * Handles the user info fetch started by a pull-up in the returned money list. On success it
 * refreshes the debt amount, principal and interest views; on a null bean or a nonzero errcode it
 * shows a retry toast.
 */
package com.cc.ccfinance.ui.account;

import com.cc.ccfinance.asynctask.GetInfoAsyncTask;
import com.cc.ccfinance.entity.UserFinanceBean;
import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.NumberUtils;
import com.cc.ccfinance.utils.ToastUtil;

class MyReturnedMoneyLoadCallback implements GetInfoAsyncTask.UserInfoCallback{
	final MyReturnedMoneyRefreshListener refreshListener;
	MyReturnedMoneyLoadCallback(MyReturnedMoneyRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	@Override
	public void onUserInfoLoaded(UserFinanceBean bean) {
		// The bean only decides whether to update; the values shown are read from the static
		// UserInfo fields, not from the bean.
		if (bean != null && 0 == bean.getErrcode()) {
			this.refreshListener.activity.debtAmountView.setText(NumberUtils
					.formatMoney(UserInfo.debtamount));
			this.refreshListener.activity.principalView.setText(NumberUtils
					.formatMoney(UserInfo.debt_principle));
			this.refreshListener.activity.interestView.setText(NumberUtils
					.formatMoney(UserInfo.debt_interest));
		} else {
			ToastUtil.show(
					this.refreshListener.activity.context,
					"用户信息更新失败，请尝试下拉刷新");
		}
	}

}
