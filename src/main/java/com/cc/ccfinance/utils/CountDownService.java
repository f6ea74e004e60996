/*
 * Started service that counts down from a duration given in the start intent and broadcasts the
 * remaining time under an action the caller chooses. Each start cancels any running timer and
 * builds a new one with a fresh intent and bundle; binding is not supported.
 */
package com.cc.ccfinance.utils;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.util.Log;

public class CountDownService extends Service {
	private String TAG = "CountDownService";
	private String actionName;
	private CountDownTimer timer; // 倒计时计时器
	private int countTime = 10 * 1000; // 定义倒计时时间
	/**
	 * Two minutes in milliseconds: 2 * 60 * 1000 = 120000.
	 */
	public static int DEFAULT_TIME = 2 * 60 * 1000;  // 默认是2分钟
	
	private Intent intent = null;
	private Bundle bundle = null;
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	private void initState() {
		intent = new Intent();
		bundle = new Bundle();
		// Ticks every 1000 ms over countTime, which onStart sets from the intent before calling
		// this.
		timer = new CountdownTicker(this, countTime, 1000);
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		
		if (intent != null) {
			actionName = intent.getStringExtra("actionName");
			countTime = intent.getIntExtra("countTime", 10000);
			if (timer != null) {
				timer.cancel();
			}
			initState();
			timer.start();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.i(TAG, "CountDownService onBind");
		return null;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
		}
		Log.i(TAG, "CountDownService destroyed");
	}
	
	/**
	 * Uses the intent and bundle made in initState, so it only works after a start; the value goes
	 * out as the int extra "time".
	 */
	final void broadcastTime(int time) {
		bundle.putInt("time", time);
		intent.putExtras(bundle);
		intent.setAction(actionName);
		sendBroadcast(intent);
	}
}
