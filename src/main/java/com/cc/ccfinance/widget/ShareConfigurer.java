/*
 * Sets up the sharing service for content shared from the prize page. It applies the text and
 * link, adds SMS, removes Sina and Tencent and orders the remaining platforms. It then registers
 * one content object each for QZone, QQ, WeChat and WeChat Moments, all with the same title, text,
 * link and image. The image uses the adapter's context, reached through the bridge.
 */
package com.cc.ccfinance.widget;

import com.cc.ccfinance.utils.ShareHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

class ShareConfigurer implements ShareHelper.ShareCallback {

    final PrizeShareBridge bridge;
    final String title;
    final String shareContent;
    final String targetUrl;
    final String imageUrl;

    ShareConfigurer(PrizeShareBridge bridge, String title, String shareContent, String targetUrl, String imageUrl) {
        this.bridge = bridge;
        this.title = title;
        this.shareContent = shareContent;
        this.targetUrl = targetUrl;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onSocialServiceReady(UMSocialService mController) {
        String content = shareContent;
        mController.setShareContent(shareContent);
        mController.setAppWebSite(targetUrl);

        SmsHandler smsHandler = new SmsHandler();
        // The SMS handler has to be added to the SDK before SMS can appear in the platform order
        // below.
        smsHandler.addToSocialSDK();

        // Sina and Tencent are removed first. The panel then lists SMS, WeChat, Moments, QQ and
        // QZone in that order.
        mController.getConfig().removePlatform(SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT);
        mController.getConfig().setPlatformOrder(SHARE_MEDIA.SMS, SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);

        String sharePic = imageUrl;
        String shareWebTargetUrl = targetUrl;

        // One image object, built from the page's image url, is shared by all four platform
        // contents.
        UMImage shareImage = new UMImage(bridge.adapter.context, sharePic);

        QZoneShareContent content1 = new QZoneShareContent();
        content1.setShareContent(content);
        content1.setTargetUrl(shareWebTargetUrl);
        content1.setTitle(title);
        content1.setShareImage(shareImage);

        // Each platform gets its own content class. The service is given all four, so each
        // platform sends its own copy of the same title, text, link and image.
        mController.setShareMedia(content1);
        QQShareContent content2 = new QQShareContent();
        content2.setTitle(title);
        content2.setShareImage(shareImage);
        content2.setTargetUrl(shareWebTargetUrl);
        content2.setShareContent(content);
        mController.setShareMedia(content2);

        WeiXinShareContent content4 = new WeiXinShareContent();
        content4.setTitle(title);
        content4.setTargetUrl(shareWebTargetUrl);
        content4.setShareImage(shareImage);
        content4.setShareContent(content);
        mController.setShareMedia(content4);

        CircleShareContent content6 = new CircleShareContent();
        content6.setShareImage(shareImage);
        content6.setTargetUrl(shareWebTargetUrl);
        content6.setTitle(title);
        content6.setShareContent(content);
        mController.setShareMedia(content6);
    }
}
