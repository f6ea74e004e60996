/*
 * Timer task that, on each run, compares ProductDetailActivity.startTimeMillis with the current
 * time and posts message 1 carrying the computed time offset while the start is still ahead, or
 * message 2 once it has passed.
 */
package com.cc.ccfinance.ui.product;

import android.os.Message;

import java.util.Date;
import java.util.TimerTask;

/**
 * {@link TimerTask} that drives the countdown on the product detail screen.
 */
class CountdownTask extends TimerTask {

	final ProductDetailActivity activity;

	CountdownTask(ProductDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			Message message = new Message();

			if (activity.startTimeMillis > new Date().getTime()) {
				message.what = 1;
				message.obj = activity.caculateTimeoffset(activity.startTimeMillis);
				activity.detailHandler.sendMessage(message);
			} else {
				message.what = 2;
				activity.detailHandler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
