/*
 * Callback for the user info fetch started by a pull-down refresh. On success it shows
 * UserInfo.balance2 in the activity's balance view; on a null bean or a nonzero errcode it shows a
 * toast asking the user to pull down and try again.
 */
package com.cc.ccfinance.ui.account;

import com.cc.ccfinance.asynctask.GetInfoAsyncTask;
import com.cc.ccfinance.entity.UserFinanceBean;
import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.NumberUtils;
import com.cc.ccfinance.utils.ToastUtil;

class MoneyFlowingRefreshCallback implements GetInfoAsyncTask.UserInfoCallback{
	final MoneyFlowingRefreshListener refreshListener;
	MoneyFlowingRefreshCallback(MoneyFlowingRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	@Override
	public void onUserInfoLoaded(UserFinanceBean bean) {
		if (bean != null && bean.getErrcode() == 0) {
			this.refreshListener.activity.balanceText.setText(NumberUtils
					.formatMoney(UserInfo.balance2));
		} else {
			ToastUtil.show(this.refreshListener.activity.context,
					"用户信息更新失败，请尝试下拉刷新");
		}
	}
}
