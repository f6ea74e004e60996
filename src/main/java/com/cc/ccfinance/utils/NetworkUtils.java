/*
 * Extends the library NetworkUtils with server result codes, two user-facing error messages, and a
 * connectivity check that looks only at Wi-Fi and mobile data.
 */
package com.cc.ccfinance.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils extends com.fendafen.lib.utils.NetworkUtils {

	
	public static final int CODE_0 = 0;
	public static final int CODE_33 = 33;
	public static final int CODE_1 = 1;
	public static final int CODE_2 = 2;
	public static final int CODE_3 = 3;
	public static final int CODE_6 = 6;
	public static final int CODE_120 = 120;
	public static final int CODE_121 = 121;
	public static final int CODE_300 = 300;
	/**
	 * Shown when the trade password is entered wrongly.
	 */
	public static final String MSG_TRADE_PASSWORD_ERROR = "交易密码输入有误";
	/**
	 * Shown when the user repeats an operation too often.
	 */
	public static final String MSG_TOO_FREQUENT = "请勿频繁操作";
	public static final int CODE_301 = 301;
	
	
	/**
	 * 判断网络是否可用
	 */
	public static boolean isNetworkConnected(Context context) {
		boolean isConnect = false;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = cm.getNetworkInfo(
				ConnectivityManager.TYPE_WIFI);
		// Wi-Fi is checked first; mobile is only queried when Wi-Fi is missing or not connected.
		if (wifi != null && NetworkInfo.State.CONNECTED == wifi.getState()) {
			isConnect = true;
		} else {
			NetworkInfo mobile = cm.getNetworkInfo(
					ConnectivityManager.TYPE_MOBILE);
			// Other network types, such as Ethernet, are never checked, so the result is false
			// when only such a network is up.
			isConnect = mobile != null && NetworkInfo.State.CONNECTED == mobile.getState();
		}
		return isConnect;
	}
	
}
