/*
 * Configures a Umeng share with the app's bundled share icon as the image. When the social service
 * is ready, it sets a general text, registers SMS sharing, drops Sina and Tencent Weibo, and fixes
 * the order SMS, WeChat, WeChat Moments, QQ, QZone. It then gives QZone, QQ, WeChat and Moments
 * each their own content object with the same title, text, link and image. It differs from
 * ShareWithImageCallback in its fixed drawable image and in appending the link to the general
 * text.
 */
package com.cc.ccfinance.ui.home;

import com.cc.ccfinance.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.cc.ccfinance.utils.ShareHelper;

class ShareWithDefaultImage implements ShareHelper.ShareCallback {
    final DiscoverFragment fragment;
    final String shareText;
    final String targetUrl;
    final String title;

    ShareWithDefaultImage( DiscoverFragment discoverfragment, String shareText, String targetUrl, String title ) {
        this.fragment = discoverfragment;
        this.shareText = shareText;
        this.targetUrl = targetUrl;
        this.title = title;
    }

    @Override
    public void onSocialServiceReady( UMSocialService umsocialservice ) {
        // The general text, used by channels without their own content object such as SMS, carries
        // the link after a space: text "Hi" and link "u" give "Hi u".
        umsocialservice.setShareContent( this.shareText + " " + this.targetUrl );
        umsocialservice.setAppWebSite( this.targetUrl );
        // The SMS handler must be added to the SDK, otherwise the SMS entry set in the platform
        // order has nothing behind it.
        new SmsHandler().addToSocialSDK();
        umsocialservice.getConfig().removePlatform( new SHARE_MEDIA[] {
                SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT
        } );
        umsocialservice.getConfig().setPlatformOrder( new SHARE_MEDIA[] {
                SHARE_MEDIA.SMS, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE
        } );
                // One image from the bundled drawable is reused by all four platform contents.
                UMImage umimage = new UMImage( this.fragment.context, R.drawable.share_icon );
        // Each platform needs its own content object, because setShareMedia registers a separate
        // object per type; all four get the same title, text, link and image.
        QZoneShareContent qzoneshare = new QZoneShareContent();
        qzoneshare.setShareContent( this.shareText );
        qzoneshare.setTargetUrl( this.targetUrl );
        qzoneshare.setTitle( this.title );
        qzoneshare.setShareImage( umimage );
        umsocialservice.setShareMedia( qzoneshare );
        QQShareContent qqshare = new QQShareContent();
        qqshare.setTitle( this.title );
        qqshare.setShareImage( umimage );
        qqshare.setTargetUrl( this.targetUrl );
        qqshare.setShareContent( this.shareText );
        umsocialservice.setShareMedia( qqshare );
        WeiXinShareContent weixinshare = new WeiXinShareContent();
        weixinshare.setTitle( this.title );
        weixinshare.setTargetUrl( this.targetUrl );
        weixinshare.setShareImage( umimage );
        weixinshare.setShareContent( this.shareText );
        umsocialservice.setShareMedia( weixinshare );
        CircleShareContent circleshare = new CircleShareContent();
        circleshare.setShareImage( umimage );
        circleshare.setTargetUrl( this.targetUrl );
        circleshare.setTitle( this.title );
        circleshare.setShareContent( this.shareText );
        umsocialservice.setShareMedia( circleshare );
    }
}
