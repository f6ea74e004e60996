/*
 * Runs on the Timer's thread and only posts messages, leaving every view update to uiHandler.
 */
package com.cc.ccfinance.ui.invest;

import java.util.Date;
import java.util.TimerTask;

/**
 * 项目详情页倒计时：每秒把距开售的毫秒数交给 uiHandler（what 1），到点后发 what 2。
 */
class CountdownTask extends TimerTask {

	final ProjectDetailsActivity activity;

	CountdownTask(ProjectDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// For example, an endTime 10,000 ms ahead gives left 10000 and what 1; a zero or negative
		// left sends what 2.
		long left = activity.endTime - new Date().getTime();
		activity.uiHandler.obtainMessage(left > 0 ? 1 : 2, left).sendToTarget();
	}
}
