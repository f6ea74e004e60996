package com.cc.ccfinance.utils;

import android.content.Context;
import android.util.Log;

/**
 * Catches uncaught exceptions: logs them, tells the user with a toast, then hands the exception on
 * to the handler that was installed before.
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CrashReporter";

	private static CrashReporter instance = new CrashReporter();

	private Thread.UncaughtExceptionHandler defaultHandler;

	private Context context;

	private CrashReporter() {
	}

	public static CrashReporter getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, "uncaught exception in " + thread.getName(), ex);
		new Thread(new ToastRunnable(this, "很抱歉,程序出现异常,即将退出.")).start();
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
