/*
 * Opens the in-app BrowserActivity for a URL, passing the page address, share address, title and
 * back-button flag as intent extras.
 */
package com.cc.ccfinance.utils;

import android.content.Context;
import android.content.Intent;

/**
 * @Description: 用于跳转到网页
 */
public class BrowserLauncher {

	public static void openBrowser(Context activity, String url,String webTitle, boolean needFormat){
		// Shows a back button by default.
		openBrowserWithBack(activity, url, webTitle, needFormat, true);
	}
	
	/**
	 * 打开浏览器
	 * @param url 必传
	 * @param webTitle 可为空
	 */
	public static void openBrowserWithBack(Context activity, String url,String webTitle, boolean needFormat, boolean hasBack){
	    Intent intent = new Intent(activity, BrowserActivity.class);
	    
	    //格式化URL
	    if(needFormat){
		    // Formatted URLs go through NumberUtils.appendSignedParams; only the unformatted
		    // branch sets showshare to false.
		    intent.putExtra("url", NumberUtils.appendSignedParams(url));
		}else{
			intent.putExtra("url", url);
			intent.putExtra("showshare", false);
		}
		
		// The share extra always gets the raw url, never the formatted one.
		intent.putExtra("shareUrl", url);

        intent.putExtra("webName",webTitle);
        intent.putExtra("hasBack",hasBack);
	    activity.startActivity(intent);
	}
}
