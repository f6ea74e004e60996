/*
 * Shows toasts through Toast.makeText, from String text or string resource ids, short by default
 * and long only in showLong. Calls must run on a thread that has a Looper, usually the main
 * thread.
 */
package com.cc.ccfinance.utils;

import android.content.Context;
import android.widget.Toast;

import com.cc.ccfinance.ui.CCApp;

/**
 * Short and long toasts. The forms without a Context use the application context.
 */
public class ToastUtil {

	public static void show(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void show(Context context, int resId) {
		showRes(context, resId);
	}

	public static void showRes(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void show(String message) {
		show(CCApp.getAppContext(), message);
	}

	public static void showLong(String message) {
		Toast.makeText(CCApp.getAppContext(), message, Toast.LENGTH_LONG).show();
	}
}
