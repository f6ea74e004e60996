/*
 * Fills the social share service once it is ready. The generic share text is the message plus a
 * space and the target URL. The method registers the SMS handler, removes two platforms, and fixes
 * the order of the rest. It then gives each of the four platform content objects the same title,
 * target URL, share icon and plain message.
 */
package com.cc.ccfinance.utils;

import com.cc.ccfinance.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

class ShareConfigurator implements ShareHelper.ShareCallback {

    final BrowserActivity activity;
    final String shareText;
    final String targetUrl;
    final String title;

    ShareConfigurator(BrowserActivity activity, String shareText, String targetUrl, String title) {
        this.activity = activity;
        this.shareText = shareText;
        this.targetUrl = targetUrl;
        this.title = title;
    }

    @Override
    public void onSocialServiceReady(UMSocialService socialService) {
        // This local shadows the field. Only the generic content gets the URL appended; the
        // platform objects below use this.shareText and carry the URL separately through
        // setTargetUrl.
        String shareText = this.shareText + " " + this.targetUrl;
        socialService.setShareContent(shareText);
        socialService.setAppWebSite(this.targetUrl);

        SmsHandler smsHandler = new SmsHandler();
        smsHandler.addToSocialSDK();

        socialService.getConfig().removePlatform(SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT);
        socialService.getConfig().setPlatformOrder(SHARE_MEDIA.SMS, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);

        // One image object, built from the app's share icon resource, is shared by all four
        // platform contents.
        UMImage shareImage = new UMImage(activity.context, R.drawable.share_icon);

        QZoneShareContent qzone = new QZoneShareContent();
        qzone.setShareContent(this.shareText);
        qzone.setTargetUrl(this.targetUrl);
        qzone.setTitle(this.title);
        qzone.setShareImage(shareImage);
        socialService.setShareMedia(qzone);

        QQShareContent qqContent = new QQShareContent();
        qqContent.setTitle(this.title);
        qqContent.setShareImage(shareImage);
        qqContent.setTargetUrl(this.targetUrl);
        qqContent.setShareContent(this.shareText);
        socialService.setShareMedia(qqContent);

        WeiXinShareContent weixinMedia = new WeiXinShareContent();
        weixinMedia.setTitle(this.title);
        weixinMedia.setTargetUrl(this.targetUrl);
        weixinMedia.setShareImage(shareImage);
        weixinMedia.setShareContent(this.shareText);
        socialService.setShareMedia(weixinMedia);

        CircleShareContent circleShareContent = new CircleShareContent();
        circleShareContent.setShareImage(shareImage);
        circleShareContent.setTargetUrl(this.targetUrl);
        circleShareContent.setTitle(this.title);
        circleShareContent.setShareContent(this.shareText);
        socialService.setShareMedia(circleShareContent);
    }
}
