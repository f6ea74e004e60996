package com.cc.ccfinance.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cc.ccfinance.R;

/**
 * Each broadcast reloads the recommendations (ProjectListTask) without a dialog, independent of any reload already
 * running.
 */
class RefreshReceiver extends BroadcastReceiver {

	final MainRecommendFragment fragment;

	RefreshReceiver(MainRecommendFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onReceive(Context context, Intent intent) {

		fragment.new ProjectListTask(fragment.context, false, true, R.string.string_loading_hard).execute();
	}
}
