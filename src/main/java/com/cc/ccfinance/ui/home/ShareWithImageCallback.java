/*
 * Configures a Umeng share whose picture is loaded from a URL, for shares started by a web page
 * through DiscoverWebShareCallback. It registers SMS sharing, removes Sina and Tencent Weibo,
 * fixes the order SMS, WeChat, WeChat Moments, QQ, QZone, and gives QZone, QQ, WeChat and Moments
 * separate content objects with the same title, text, link and image. The general text carries
 * only the share text, so the link reaches the platforms through their own content objects.
 */
package com.cc.ccfinance.ui.home;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.cc.ccfinance.utils.ShareHelper;

class ShareWithImageCallback implements ShareHelper.ShareCallback{
    final DiscoverWebShareCallback callback;
    final String imgUrl;
    final String shareText;
    final String targetUrl;
    final String title;

    ShareWithImageCallback( DiscoverWebShareCallback discoverwebsharecallback, String shareText, String targetUrl,
            String title, String imgUrl ) {
        this.callback = discoverwebsharecallback;
        this.shareText = shareText;
        this.targetUrl = targetUrl;
        this.title = title;
        this.imgUrl = imgUrl;
    }

    @Override
    public void onSocialServiceReady( UMSocialService umsocialservice ) {
        // Unlike ShareWithDefaultImage, the link is not appended here, so a channel that uses only
        // this text, such as SMS, gets the text alone.
        umsocialservice.setShareContent( this.shareText );
        umsocialservice.setAppWebSite( this.targetUrl );
        // Registering the SMS handler is what backs the SMS entry in the platform order below.
        new SmsHandler().addToSocialSDK();
        umsocialservice.getConfig().removePlatform( new SHARE_MEDIA[] {
                SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT
        } );
        umsocialservice.getConfig().setPlatformOrder( new SHARE_MEDIA[] {
                SHARE_MEDIA.SMS, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE
        } );
        String title = this.title;
        String shareText = this.shareText;
        String targetUrl = this.targetUrl;
        // The image is built from the page's image URL, and the fragment's context is reached
        // through the DiscoverWebShareCallback that created this object.
        UMImage umimage = new UMImage( this.callback.fragment.context, this.imgUrl );
        // The four content objects repeat the same four setters; a change to one platform's fields
        // usually needs to be made in all four to keep the shares consistent.
        QZoneShareContent qzoneshare = new QZoneShareContent();
        qzoneshare.setShareContent( shareText );
        qzoneshare.setTargetUrl( targetUrl );
        qzoneshare.setTitle( title );
        qzoneshare.setShareImage( umimage );
        umsocialservice.setShareMedia( qzoneshare );
        QQShareContent qqshare = new QQShareContent();
        qqshare.setTitle( title );
        qqshare.setShareImage( umimage );
        qqshare.setTargetUrl( targetUrl );
        qqshare.setShareContent( shareText );
        umsocialservice.setShareMedia( qqshare );
        WeiXinShareContent weixinshare = new WeiXinShareContent();
        weixinshare.setTitle( title );
        weixinshare.setTargetUrl( targetUrl );
        weixinshare.setShareImage( umimage );
        weixinshare.setShareContent( shareText );
        umsocialservice.setShareMedia( weixinshare );
        CircleShareContent circleshare = new CircleShareContent();
        circleshare.setShareImage( umimage );
        circleshare.setTargetUrl( targetUrl );
        circleshare.setTitle( title );
        circleshare.setShareContent( shareText );
        umsocialservice.setShareMedia( circleshare );
    }

}
