/*
 * Each broadcast starts a new LoadProjectDetailTask without a wait dialog, using the activity as
 * both owner and context.
 */
package com.cc.ccfinance.ui.invest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 购买成功广播（SUCCESS_PROJECTS）：重新获取项目详情，显示新的剩余金额和进度。
 */
class ProjectSuccessReceiver extends BroadcastReceiver {

	final ProjectDetailsActivity activity;

	ProjectSuccessReceiver(ProjectDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		new LoadProjectDetailTask(activity, activity, false, true, null).execute();
	}
}
