package com.cc.ccfinance.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UserInfoReceiver extends BroadcastReceiver {
	final AccountFragment owner;

	UserInfoReceiver(AccountFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		owner.loadUserInfo(false);
	}
}
