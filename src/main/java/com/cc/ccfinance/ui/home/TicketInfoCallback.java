/*
 * Finishes the profile reload started by TicketRemindDialog. A non-null result with errcode 0
 * opens RedPacketDetailActivity at index 1. Any other result removes the user's
 * withdrawTicketsRemind preference and shows a failure toast. The dialog is closed in both cases.
 */
package com.cc.ccfinance.ui.home;

import android.content.Intent;

import com.cc.ccfinance.asynctask.GetInfoAsyncTask;
import com.cc.ccfinance.entity.UserFinanceBean;
import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.ui.account.RedPacketDetailActivity;
import com.cc.ccfinance.utils.SharePrefsUtil;
import com.cc.ccfinance.utils.ToastUtil;

class TicketInfoCallback implements GetInfoAsyncTask.UserInfoCallback {

	final TicketRemindDialog dialog;

	TicketInfoCallback(TicketRemindDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onUserInfoLoaded(UserFinanceBean user) {
		if (user != null && user.getErrcode() == 0) {
			dialog.fragment.startActivity(new Intent(dialog.fragment.context, RedPacketDetailActivity.class).putExtra("index", 1));

		} else {
			SharePrefsUtil.remove(dialog.fragment.context, "withdrawTicketsRemind" + UserInfo.userName);

			ToastUtil.show("网络请求失败");
		}

		dialog.cancel();
	}
}
