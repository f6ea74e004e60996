/*
 * Configures the Umeng social service once ShareHelper reports it is ready. It sets the default
 * share text, registers SMS, removes two platforms and fixes the platform order. It then gives the
 * QZone, QQ, WEIXIN and WEIXIN_CIRCLE media each their own content object built from the same
 * title, text, link and icon. The values come from InviteFragment.shareInvite and are fixed at
 * construction.
 */
package com.cc.ccfinance.ui.home;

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

class InviteShareConfigurer implements ShareHelper.ShareCallback {
    final InviteFragment outer;
    final String shareContent;
    final String url;
    final String title;
    InviteShareConfigurer(InviteFragment outer, String shareContent, String url, String title){
        this.outer = outer;
        this.shareContent = shareContent;
        this.url = url;
        this.title = title;
    }

    @Override
    public void onSocialServiceReady(UMSocialService controller) {
        // The default text appends the link after a space: content "Join" and url "u" give "Join
        // u". The platform contents below carry the link separately as their target URL.
        controller.setShareContent(shareContent+" "+url);
        controller.setAppWebSite(url);
        // The SMS handler is added to the SDK so that SHARE_MEDIA.SMS can appear first in the
        // order set below.
        SmsHandler sms=new SmsHandler();
        sms.addToSocialSDK();
        controller.getConfig().removePlatform( SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT);
        controller.getConfig().setPlatformOrder(SHARE_MEDIA.SMS,SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE);

        // One UMImage built from the app's share icon drawable is reused by all four platform
        // contents.
        UMImage shareImg = new UMImage(outer.context, R.drawable.share_icon);
        QZoneShareContent qZoneShareContent = new QZoneShareContent();
        qZoneShareContent.setShareContent(shareContent);
        qZoneShareContent.setTargetUrl(url);
        qZoneShareContent.setTitle(title);
        qZoneShareContent.setShareImage(shareImg);
        controller.setShareMedia(qZoneShareContent);

        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setTitle(title);
        qqShareContent.setShareImage(shareImg);
        qqShareContent.setTargetUrl(url);
        qqShareContent.setShareContent(shareContent);
        controller.setShareMedia(qqShareContent);

        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setTitle(title);
        weixinContent.setTargetUrl(url);
        weixinContent.setShareImage(shareImg);
        weixinContent.setShareContent(shareContent);
        controller.setShareMedia(weixinContent);

        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareImage(shareImg);
        circleMedia.setTargetUrl(url);
        circleMedia.setTitle(title);
        circleMedia.setShareContent(shareContent);
        controller.setShareMedia(circleMedia);

    }
}
