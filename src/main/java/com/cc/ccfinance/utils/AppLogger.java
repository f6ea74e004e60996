/*
 * Debug logging helpers that write to standard output or the Android log only while debugEnabled
 * is true; that flag is copied from CCApp.debugMode once, when the class loads.
 */
package com.cc.ccfinance.utils;

import android.util.Log;

import com.cc.ccfinance.ui.CCApp;

/**
 * 通用日志记录
 */

public class AppLogger {

	//调试开关
	public static boolean debugEnabled = CCApp.debugMode;
	
	
	public static void print(Object data) {
		
		if(debugEnabled){
			System.out.println(data);
		}
		
	}

	public static void logTagged(String tag, Object data) {
		
		if(debugEnabled){
			// When logging is on, data must not be null because toString() is called on it; print
			// is the only method here that accepts null.
			Log.i(tag, data.toString());
		}
	}

	public static void logStar(Object data) {
		if(debugEnabled){
			Log.i("STAR", data.toString());
		}

	}

	public static void logWithClassTag(Object tagObj, Object data) {
		if(debugEnabled){
			Log.i(tagObj.getClass().getSimpleName(), data.toString());
		}

	}

}
