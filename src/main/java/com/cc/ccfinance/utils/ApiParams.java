/*
 * Assembles API request parameters: common fields and an RSA signature go in first, then the
 * caller's ParamsFiller adds request fields; the map can then be URL-encoded and turned into a
 * query string or a full URL.
 */
package com.cc.ccfinance.utils;

import android.text.TextUtils;

import com.cc.ccfinance.ui.CCApp;

import java.net.URLEncoder;
import java.util.HashMap;

public class ApiParams {

	public interface ParamsFiller {
		void fill(HashMap<String, String> param);
	}

	public enum SignType {
		STANDARD, IDENTIFIER
	}

	public static HashMap<String, String> buildSignedParams(SignType signType, String apiKey, ParamsFiller filler) {
		HashMap<String, String> param = new HashMap<String, String>();

		String mertime = System.currentTimeMillis() + "";
		param.put("ticks", mertime);
		param.put("service", apiKey);
		param.put("sign_type", "RSA");
		param.put("charset", "UTF-8");
		param.put("res_format", "JSON");
		param.put("mer_id", CCApp.appKey);
		param.put("version", CCApp.versionName);
		param.put("device", CCApp.deviceInfo);

		if (!TextUtils.isEmpty(CCApp.channelName)) {
			param.put("code", "Android");
			param.put("subcode", CCApp.channelName);
		}

		// The signed input is apiKey, secret key and ticks joined with no separator; fields added
		// by the filler are not covered.
		param.put("sign", RsaUtil.sign(apiKey + CCApp.secretKey + mertime, RsaUtil.DEFAULT_KEY));
		
		switch (signType) {
		case STANDARD:
			break;
		case IDENTIFIER:
			break;
		}
		// Runs last, so a filler can also overwrite any common key put above.
		filler.fill(param);

		return param;
	}

	/**
	 * Order follows the HashMap and values are not encoded: {a=1} gives "?a=1", and an empty map
	 * gives "".
	 */
	public static String toQueryString(HashMap<String, String> params) {
		String queryString = "";
		for (String key : params.keySet()) {
			queryString += "&" + key + "=" + params.get(key);
		}

		if (queryString.startsWith("&"))
			return queryString.replaceFirst("&", "?");

		return queryString;
	}

	/**
	 * Encodes in place and returns the same map; a null value throws, which is caught, leaving
	 * keys not yet reached unencoded.
	 */
	public static HashMap<String, String> urlEncodeValues(HashMap<String, String> param) {
		try {
			for (String key : param.keySet()) {
				String value = URLEncoder.encode(param.get(key));
				param.put(key, value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return param;
	}

	public static String buildUrl(HashMap<String, String> param) {

		String url = CCApp.apiBaseUrl + param.get("service");

		for (String key : param.keySet()) {
			url += "&" + key + "=" + param.get(key);
		}

		// The service name appears in the path and again in the query; only the first "&" becomes
		// "?", so ".../x&service=x" gives ".../x?service=x".
		return url.replaceFirst("&", "?");
	}

}
