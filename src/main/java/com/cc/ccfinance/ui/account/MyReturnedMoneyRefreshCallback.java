/*
 * Handles the user info fetch started by a pull-down in the returned money list and does the same
 * as the pull-up callback: success updates the three debt views from UserInfo, and failure shows a
 * retry toast.
 */
package com.cc.ccfinance.ui.account;

import com.cc.ccfinance.asynctask.GetInfoAsyncTask;
import com.cc.ccfinance.entity.UserFinanceBean;
import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.NumberUtils;
import com.cc.ccfinance.utils.ToastUtil;

class MyReturnedMoneyRefreshCallback implements GetInfoAsyncTask.UserInfoCallback{
	final MyReturnedMoneyRefreshListener refreshListener;
	MyReturnedMoneyRefreshCallback(MyReturnedMoneyRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	@Override
	public void onUserInfoLoaded(UserFinanceBean bean) {
		// errcode 0 is the only value treated as success, and a null bean is treated as failure.
		if (bean != null && bean.getErrcode() == 0) {
			this.refreshListener.activity.debtAmountView.setText(NumberUtils
					.formatMoney(UserInfo.debtamount));
			this.refreshListener.activity.principalView.setText(NumberUtils
					.formatMoney(UserInfo.debt_principle));
			this.refreshListener.activity.interestView.setText(NumberUtils
					.formatMoney(UserInfo.debt_interest));
		} else {
			ToastUtil.show(this.refreshListener.activity.context, "用户信息更新失败，请尝试下拉刷新");
		}
	}

}
