/*
 * Reuses GetInfoAsyncTask to reload the user info, then reads the balance from UserInfo.balance2
 * instead of from the returned bean.
 */
package com.cc.ccfinance.ui.invest;

import android.content.Context;

import com.cc.ccfinance.R;
import com.cc.ccfinance.asynctask.GetInfoAsyncTask;
import com.cc.ccfinance.entity.UserFinanceBean;
import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.NumberUtils;

/**
 * 刷新余额（c1_get_userinfo）：用户信息更新后，页面的可用余额随之更新。
 */
class RefreshBalanceTask extends GetInfoAsyncTask {

	final BuyProductActivity activity;

	RefreshBalanceTask(BuyProductActivity activity, Context context, boolean showDialog, boolean cancelable, String message) {
		super(context, showDialog, cancelable, R.string.string_loading_hard, null);
		this.activity = activity;
	}

	@Override
	protected void onPostExecute(UserFinanceBean result) {
		// The base handling runs first. Only a zero errcode updates balance and its view, so a
		// failure keeps the old figure.
		super.onPostExecute(result);
		if (result != null && result.getErrcode() == 0) {
			activity.balance = NumberUtils.parseFloatSafe(UserInfo.balance2);
			activity.balanceView.setText(activity.moneyFormat.format(activity.balance));
		}
	}
}
