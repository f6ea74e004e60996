/*
 * Implements GetInfoAsyncTask.UserInfoCallback. The loaded bean is not read; the handler only asks
 * DepositActivity to refresh its view.
 */
package com.cc.ccfinance.ui.recommend;

import com.cc.ccfinance.asynctask.GetInfoAsyncTask;
import com.cc.ccfinance.entity.UserFinanceBean;

/**
 * 用户信息加载完成后刷新托管帐户界面
 */
class ReloadInfoTask implements GetInfoAsyncTask.UserInfoCallback {

	final DepositActivity activity;

	ReloadInfoTask(DepositActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUserInfoLoaded(UserFinanceBean bean) {
		activity.refreshView();
	}
}
