/*
 * Sets up the Umeng share panel for an invite once the social service is ready, using the text,
 * link and title given at construction. It sets a plain text body and web site, registers SMS, and
 * removes the SINA and TENCENT platforms. It then fixes the panel order and gives QZone, QQ,
 * WeChat and WeChat Moments each their own content object. All four objects carry the same title,
 * text, link and icon image.
 */
package com.cc.ccfinance.ui.more;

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

class InviteShareCallback implements ShareHelper.ShareCallback {
	final InviteActivity activity;
	final String text, url, title;

	InviteShareCallback(InviteActivity  activity, String text, String url, String title){
		this.activity = activity;
		this.text = text;
		this.url = url;
		this.title = title;
	}
	
	@Override
	public void onSocialServiceReady(UMSocialService socialService) {
		// 设置分享内容
		socialService.setShareContent(text + " " + url);
		// The generic body above joins text and link with one space, so text "Join" and link "u"
		// give "Join u". The per-platform contents below carry text and link separately instead.
		socialService.setAppWebSite(url);

		// SMS is registered here because it heads the platform order set below.
		SmsHandler smsHandler = new SmsHandler();
		smsHandler.addToSocialSDK();

		// 移除微博及腾讯微博分享设置
		socialService.getConfig().removePlatform(SHARE_MEDIA.SINA,
				SHARE_MEDIA.TENCENT);
		// 设置标题面板内的平台排序
		socialService.getConfig().setPlatformOrder(SHARE_MEDIA.SMS,
				SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
				SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);

		// 添加各分享平台扩展设置，完成分享功能
		UMImage image = new UMImage(activity.context, R.drawable.share_icon);
		// 添加QZone平台
		QZoneShareContent qzoneContent = new QZoneShareContent();
		// One image built from share_icon is reused by all four platform contents, and each
		// setShareMedia call hands over one platform's content.
		qzoneContent.setShareContent(text);
		qzoneContent.setTargetUrl(url);
		qzoneContent.setTitle(title);
		qzoneContent.setShareImage(image);
		socialService.setShareMedia(qzoneContent);

		// 添加QQ平台
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setTitle(title);
		qqShareContent.setShareImage(image);
		qqShareContent.setTargetUrl(url);
		qqShareContent.setShareContent(text);
		socialService.setShareMedia(qqShareContent);

		// 添加微信平台
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setTitle(title);
		weixinContent.setTargetUrl(url);
		weixinContent.setShareImage(image);
		weixinContent.setShareContent(text);
		socialService.setShareMedia(weixinContent);

		// 添加朋友圈
		CircleShareContent circleContent = new CircleShareContent();
		circleContent.setShareImage(image);
		circleContent.setTargetUrl(url);
		circleContent.setTitle(title);
		circleContent.setShareContent(text);
		socialService.setShareMedia(circleContent);
	}
}
