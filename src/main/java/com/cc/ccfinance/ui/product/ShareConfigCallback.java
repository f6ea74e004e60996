/*
 * Configures the Umeng social service once it is ready, so that every share target gets the same
 * text, link, title and share_icon image. The default content is the text, a space and the URL,
 * while each content object below gets the text and URL as separate fields.
 */
package com.cc.ccfinance.ui.product;

import com.cc.ccfinance.R;
import com.cc.ccfinance.utils.ShareHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

class ShareConfigCallback implements ShareHelper.ShareCallback {
	final ProductDetailActivity activity;
	final String shareContent;
	final String shareUrl;
	final String shareTitle;
	ShareConfigCallback(ProductDetailActivity activity, String shareContent, String shareUrl, String shareTitle) {
		this.activity = activity;
		this.shareContent = shareContent;
		this.shareUrl = shareUrl;
		this.shareTitle = shareTitle;
	}
	@Override
	public void onSocialServiceReady(UMSocialService mController) {
		// 设置分享的内容
		mController.setShareContent(shareContent + " " + shareUrl);
		mController.setAppWebSite(shareUrl);
		// Adds SMS as a target through the SDK's handler and removes SINA and TENCENT. It then
		// sets the order to SMS, WEIXIN, WEIXIN_CIRCLE, QQ and QZONE.
		SmsHandler smsHandler = new SmsHandler();
		smsHandler.addToSocialSDK();
		mController.getConfig().removePlatform(SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT);
		mController.getConfig().setPlatformOrder(SHARE_MEDIA.SMS, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
		// The UMImage built from the share_icon drawable is reused by all four content objects.
		UMImage shareImage = new UMImage(activity.context, R.drawable.share_icon);
		// Each content object gets the same title, target URL, image and text and is then
		// registered with setShareMedia; the four differ only in class.
		QZoneShareContent zoneContent = new QZoneShareContent();
		zoneContent.setShareContent(shareContent);
		zoneContent.setTargetUrl(shareUrl);
		zoneContent.setTitle(shareTitle);
		zoneContent.setShareImage(shareImage);
		mController.setShareMedia(zoneContent);
		QQShareContent qqContent = new QQShareContent();
		qqContent.setTitle(shareTitle);
		qqContent.setShareImage(shareImage);
		qqContent.setTargetUrl(shareUrl);
		qqContent.setShareContent(shareContent);
		mController.setShareMedia(qqContent);
        //微信
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setTitle(shareTitle);
        weixinContent.setTargetUrl(shareUrl);
        weixinContent.setShareImage(shareImage);
        weixinContent.setShareContent(shareContent);
        mController.setShareMedia(weixinContent);
        // 微信朋友圈
        CircleShareContent circleContent = new CircleShareContent();
        circleContent.setShareImage(shareImage);
        circleContent.setTargetUrl(shareUrl);
        circleContent.setTitle(shareTitle);
        circleContent.setShareContent(shareContent);
        mController.setShareMedia(circleContent);
	}
}
