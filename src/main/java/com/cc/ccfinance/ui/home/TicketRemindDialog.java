/*
 * Opens the red packet details at index 1 straight away when UserInfo.sendTicketDate falls on
 * today's day. Otherwise it reloads the profile first and leaves the navigation and the closing of
 * the dialog to TicketInfoCallback. Confirm only closes the dialog.
 */
package com.cc.ccfinance.ui.home;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Window;

import com.cc.ccfinance.R;
import com.cc.ccfinance.asynctask.GetInfoAsyncTask;
import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.ui.account.RedPacketDetailActivity;
import com.cc.ccfinance.utils.NumberUtils;
import com.cc.ccfinance.view.BaseDialog2;

/**
 * Ticket reminder. Its one button (cancel) opens RedPacketDetailActivity with index 1, possibly after
 * a profile reload.
 */
class TicketRemindDialog extends BaseDialog2{

	final MainRecommendFragment fragment;

	TicketRemindDialog(MainRecommendFragment fragment, Context context, String title, String info, String confirmText){
		super(context, title, info, confirmText);
		this.fragment = fragment;
	}

	@Override
	public void onConfirm() {
		cancel();
	}
	@Override
	public void configureWindow(Window window) {
		
	}

	@Override
	public void onCancel() {
		// -1 marks a missing date, so an empty sendTicketDate always takes the reload path.
		int ticketDay = -1;

		if (!TextUtils.isEmpty(UserInfo.sendTicketDate)){
			ticketDay = NumberUtils.getDay(NumberUtils.parseDate(UserInfo.sendTicketDate));
		}

		// Only the NumberUtils.getDay values are compared, so a send date and the current time
		// that give the same day value skip the reload.
		if (ticketDay != -1 && ticketDay == NumberUtils.getDay(System.currentTimeMillis())) {
			fragment.startActivity(new Intent(fragment.context, RedPacketDetailActivity.class).putExtra("index", 1));
			cancel();
		} else {
			new GetInfoAsyncTask(fragment.context, false, true, R.string.string_loading_hard, new TicketInfoCallback(this)).execute();
		}
	}
}
