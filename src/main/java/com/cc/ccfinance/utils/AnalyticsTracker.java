package com.cc.ccfinance.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Usage statistics. Pages are reported by the screens themselves (onPageStart/onPageEnd), so the
 * automatic per-activity tracking is switched off here.
 */
public class AnalyticsTracker {

	private static AnalyticsTracker instance = new AnalyticsTracker();

	private Context context;

	private AnalyticsTracker() {
	}

	public static AnalyticsTracker getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context.getApplicationContext();
		MobclickAgent.openActivityDurationTrack(false);
	}
}
