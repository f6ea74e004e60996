/*
 * Opens the feedback screen, AdviseActivity, when the attached view is clicked, using the hosting
 * GuestServiceActivity to start it.
 */
package com.cc.ccfinance.ui.more;

import android.content.Intent;
import android.view.View;

import com.cc.ccfinance.ui.account.input.AdviseActivity;

/** 意见反馈点击事件 */
class AdviseClickListener implements View.OnClickListener {
	final GuestServiceActivity activity;
	
	AdviseClickListener(GuestServiceActivity  activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.startActivity(new Intent(activity, AdviseActivity.class));
	}

}
