// Stand-in for Umeng social SDK 4.x's controller.UMSocialService (served by no registry), without
// network: openShare shows a panel (AlertDialog titled "分享到") listing the configured platforms;
// picking one records what that platform would share in UMSocialService.SHARED: the platform's own
// content when one was set with setShareMedia, else the general text and web site.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class UMSocialService {

    /** One share picked in a panel. */
    public static final class ShareRecord {
        public final SHARE_MEDIA platform;
        public final String title;
        public final String content;
        public final String targetUrl;
        public final UMImage image;

        ShareRecord(SHARE_MEDIA platform, String title, String content, String targetUrl, UMImage image) {
            this.platform = platform;
            this.title = title;
            this.content = content;
            this.targetUrl = targetUrl;
            this.image = image;
        }
    }

    /** Every share picked so far, oldest first (tests read and clear it). */
    public static final List<ShareRecord> SHARED = new ArrayList<ShareRecord>();

    private final SocializeConfig config = new SocializeConfig();
    private final Map<SHARE_MEDIA, BaseShareContent> media = new EnumMap<SHARE_MEDIA, BaseShareContent>(SHARE_MEDIA.class);
    private String shareContent;
    private String appWebSite;

    UMSocialService() {
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setAppWebSite(String appWebSite) {
        this.appWebSite = appWebSite;
    }

    public void setShareMedia(BaseShareContent content) {
        media.put(content.getTargetPlatform(), content);
    }

    public SocializeConfig getConfig() {
        return config;
    }

    public void openShare(Activity activity, boolean forceLogin) {
        final List<SHARE_MEDIA> platforms = config.getPlatforms();
        String[] labels = new String[platforms.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = platforms.get(i).getLabel();
        }
        new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        share(platforms.get(which));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void share(SHARE_MEDIA platform) {
        BaseShareContent content = media.get(platform);
        if (content != null) {
            SHARED.add(new ShareRecord(platform, content.getTitle(), content.getShareContent(), content.getTargetUrl(),
                    content.getShareImage()));
        } else {
            SHARED.add(new ShareRecord(platform, null, shareContent, appWebSite, null));
        }
    }
}
