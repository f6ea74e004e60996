/*
 * Holds one ShareHelper with one Umeng service that is built once and reused. Every getInstance
 * call replaces the stored Context, so openShare3 casts whichever Context was passed most
 * recently. share(ShareListener) writes the same title, text and link into the general content and
 * into the QQ, QZone, WeChat and WeChat Moments media; openShare3 then shows the panel with
 * whatever was set last.
 */
package com.cc.ccfinance.utils;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.Map;

/**
 * One Umeng share service for the app. Callers fill it through share(...) and then show the
 * platform panel with openShare3(), which needs the Context given last to be an Activity.
 */
public class ShareHelper {

	public static final String TITLE = "title";
	public static final String CONTENT = "content";
	public static final String LINK_URL = "link_url";

	public interface ShareCallback {
		void onSocialServiceReady(UMSocialService socialService);
	}

	/**
	 * share(ShareListener) calls this once per share; a null map throws NullPointerException
	 * there, and missing keys come through as null.
	 */
	public interface ShareListener {
		Map<String, String> onLoadContent();
	}

	private static ShareHelper instance;

	private final UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.share");
	private Context context;

	/**
	 * Lazy creation with no locking; the context is overwritten even when the instance already
	 * exists.
	 */
	public static ShareHelper getInstance(Context context) {
		if (instance == null) {
			instance = new ShareHelper();
		}
		instance.context = context;
		return instance;
	}

	/**
	 * Hands out the shared service itself, so whatever the callback sets stays on it for every
	 * later share.
	 */
	public void share(ShareCallback callback) {
		callback.onSocialServiceReady(socialService);
	}

	/**
	 * Every platform gets the listener's title, text and link.
	 */
	public void share(ShareListener listener) {
		Map<String, String> content = listener.onLoadContent();
		String title = content.get(TITLE), text = content.get(CONTENT), link = content.get(LINK_URL);
		// Text and link are joined with one space, e.g. text "Hi" and link "L" give "Hi L"; a
		// missing key appears as the word "null".
		socialService.setShareContent(text + " " + link);
		socialService.setAppWebSite(link);
		QQShareContent qq = new QQShareContent();
		qq.setTitle(title);
		qq.setShareContent(text);
		qq.setTargetUrl(link);
		socialService.setShareMedia(qq);
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setTitle(title);
		qzone.setShareContent(text);
		qzone.setTargetUrl(link);
		socialService.setShareMedia(qzone);
		WeiXinShareContent weixin = new WeiXinShareContent();
		weixin.setTitle(title);
		weixin.setShareContent(text);
		weixin.setTargetUrl(link);
		socialService.setShareMedia(weixin);
		CircleShareContent circle = new CircleShareContent();
		circle.setTitle(title);
		circle.setShareContent(text);
		circle.setTargetUrl(link);
		socialService.setShareMedia(circle);
	}

	public void openShare3() {
		// Throws ClassCastException when the latest getInstance call was given a Context that is
		// not an Activity, such as the application context.
		socialService.openShare((Activity) context, false);
	}
}
