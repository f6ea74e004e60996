/*
 * Configures a Umeng share session once ShareHelper hands over its UMSocialService. It sets the
 * general share text and site, enables SMS, drops two platforms and orders the rest. It then
 * registers separate content objects for QQ Zone, QQ, WeChat and WeChat Moments, all built from
 * the same text, link, title and image held in this object's fields.
 */
package com.cc.ccfinance.ui.account;

import com.cc.ccfinance.utils.ShareHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

class ShareContentConfigurer implements ShareHelper.ShareCallback {

	/**
	 * Only owner.activity is read, as the context for building the share image.
	 */
	final WebShareBridge owner;
	final String shareText;
	final String targetUrl;
	final String title;
	final String imageUrl;

	ShareContentConfigurer(WebShareBridge owner, String shareText,
			String targetUrl, String title, String imageUrl) {
		super();
		this.owner = owner;
		this.shareText = shareText;
		this.targetUrl = targetUrl;
		this.title = title;
		this.imageUrl = imageUrl;
	}

	@Override
	public void onSocialServiceReady(UMSocialService socialService) {

		// 设置分享内容
		socialService.setShareContent(shareText);
		// setAppWebSite receives the same targetUrl that every platform content below uses as its
		// link.
		socialService.setAppWebSite(targetUrl);

		// 支持短信
		new SmsHandler().addToSocialSDK();

		// 移除不用的分享平台
		socialService.getConfig().removePlatform(SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT);
		
		// 分享到平台顺序
		socialService.getConfig().setPlatformOrder(
				SHARE_MEDIA.SMS, 
				SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.WEIXIN_CIRCLE,
				SHARE_MEDIA.QQ,
				SHARE_MEDIA.QZONE);
		
		// One UMImage built from imageUrl is shared by all four platform contents, so it is
		// created once before them.
		UMImage uMImage = new UMImage(owner.activity, imageUrl);
		
		// qq空间内容
		QZoneShareContent qZoneShareContent = new QZoneShareContent();
		qZoneShareContent.setShareContent(shareText);
		qZoneShareContent.setTargetUrl(targetUrl);
		qZoneShareContent.setTitle(title);
		qZoneShareContent.setShareImage(uMImage);
		// Each platform object carries the same four values, so a change to what is shared has to
		// be made in all four blocks.
		socialService.setShareMedia(qZoneShareContent);
		
		// QQ内容
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setTitle(title);
		qqShareContent.setShareImage(uMImage);
		qqShareContent.setTargetUrl(targetUrl);
		qqShareContent.setShareContent(shareText);
		socialService.setShareMedia(qqShareContent);

		// 微信内容
		WeiXinShareContent weiXinShareContent = new WeiXinShareContent();
		weiXinShareContent.setTitle(title);
		weiXinShareContent.setTargetUrl(targetUrl);
		weiXinShareContent.setShareImage(uMImage);
		weiXinShareContent.setShareContent(shareText);
		socialService.setShareMedia(weiXinShareContent);
		
		// 微信朋友圈
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareImage(uMImage);
		circleMedia.setTargetUrl(targetUrl);
		circleMedia.setTitle(title);
		circleMedia.setShareContent(shareText);
		socialService.setShareMedia(circleMedia);
	}
}
