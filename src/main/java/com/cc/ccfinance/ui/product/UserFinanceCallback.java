package com.cc.ccfinance.ui.product;

import com.cc.ccfinance.asynctask.GetInfoAsyncTask;
import com.cc.ccfinance.entity.UserFinanceBean;

/**
 * Callback for {@link GetInfoAsyncTask}: updates the amount text once the user info loads.
 */
class UserFinanceCallback implements GetInfoAsyncTask.UserInfoCallback {

	final ConfirmBuyActivity activity;

	UserFinanceCallback(ConfirmBuyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUserInfoLoaded(UserFinanceBean bean) {
		// The loaded bean is ignored here, and only the amount text is refreshed.
		activity.updateAmountText();
	}

}
