// Stand-in for Umeng social SDK 4.x's media.UMImage (served by no registry): the image of a share,
// from a URL or a drawable resource.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final String url;
    private final int resId;

    public UMImage(Context context, String url) {
        this.url = url;
        this.resId = 0;
    }

    public UMImage(Context context, int resId) {
        this.url = null;
        this.resId = resId;
    }

    /** The image URL, or null for a resource image. */
    public String toUrl() {
        return url;
    }

    /** The drawable resource id, or 0 for a URL image. */
    public int getResId() {
        return resId;
    }
}
