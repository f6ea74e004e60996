/*
 * Main-thread receiver for CountdownTask's messages. It holds the activity weakly, so queued
 * messages do nothing once the activity has been collected.
 */
package com.cc.ccfinance.ui.invest;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 倒计时消息：what 1 显示剩余的天、时、分、秒；what 2 停止计时并开放购买。
 */
class ProjectDetailsHandler extends Handler {

	final WeakReference<ProjectDetailsActivity> activityRef;

	ProjectDetailsHandler(ProjectDetailsActivity activity) {
		super();
		activityRef = new WeakReference<ProjectDetailsActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		ProjectDetailsActivity activity = activityRef.get();
		if (activity == null) {
			return;
		}
		if (msg.what == 1) {
			// E.g. left 90,061,000 ms gives 1 day, 1 hour, 1 minute and 1 second, because each
			// unit is taken modulo the next larger one.
			long left = (Long) msg.obj;
			activity.countdownDayView.setText(left / (24 * 60 * 60 * 1000) + "");
			activity.countdownHourView.setText(left / (60 * 60 * 1000) % 24 + "");
			activity.countdownMinuteView.setText(left / (60 * 1000) % 60 + "");
			activity.countdownSecondView.setText(left / 1000 % 60 + "");
		} else if (activity.countdownTimer != null) {
			activity.countdownTimer.cancel();
			activity.countdownTimer = null;
			activity.setBuyButtonState("10", "0");
		}
	}
}
