/*
 * After a successful user info fetch, puts the static UserInfo.balance2, not a value from the
 * bean, into the activity's balance view; on a null bean or a nonzero errcode the text is left
 * unchanged.
 */
package com.cc.ccfinance.ui.account;

import com.cc.ccfinance.asynctask.GetInfoAsyncTask;
import com.cc.ccfinance.entity.UserFinanceBean;
import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.NumberUtils;

class MoneyFlowingBalanceCallback implements GetInfoAsyncTask.UserInfoCallback{
	final MoneyFlowingWaterActivity activity;
	MoneyFlowingBalanceCallback(MoneyFlowingWaterActivity activity){
		this.activity = activity;
	}
	@Override
	public void onUserInfoLoaded(UserFinanceBean bean) {
		if (bean != null && bean.getErrcode() == 0) {
			this.activity.balanceText.setText(NumberUtils
					.formatMoney(UserInfo.balance2));
		}
	}

}
