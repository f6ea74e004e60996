// Stand-in for Umeng social SDK 4.x's bean.SHARE_MEDIA (served by no registry): the share platforms
// the app names, with the label the stand-in share panel shows.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SMS("短信"), WEIXIN("微信"), WEIXIN_CIRCLE("微信朋友圈"), QQ("QQ"), QZONE("QQ空间"), SINA("新浪微博"), TENCENT("腾讯微博");

    private final String label;

    SHARE_MEDIA(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
