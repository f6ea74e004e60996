/*
 * Sets the amount field's hint to the user's balance once user info has loaded. The loaded bean is
 * ignored and the amount comes from UserInfo.balance2. Screens narrower than 720 get the shorter
 * label.
 */
package com.cc.ccfinance.ui.product;

import com.cc.ccfinance.asynctask.GetInfoAsyncTask;
import com.cc.ccfinance.entity.UserFinanceBean;
import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.utils.NumberUtils;

class BalanceHintCallback implements GetInfoAsyncTask.UserInfoCallback {
	final BuyActivity activity;
	BalanceHintCallback(BuyActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onUserInfoLoaded(UserFinanceBean r) {
        if (CCApp.screenWidth < 720) {
			activity.amountEdit.setHint("余额" + NumberUtils.formatMoney(UserInfo.balance2) + "元");
		} else {
			activity.amountEdit.setHint("可用余额" + NumberUtils.formatMoney(UserInfo.balance2) + "元");
		}
		
	}
}
