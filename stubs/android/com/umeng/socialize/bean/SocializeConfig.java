// Stand-in for Umeng social SDK 4.x's bean.SocializeConfig (served by no registry): which platforms
// the share panel offers, in which order.
package com.umeng.socialize.bean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SocializeConfig {

    private final List<SHARE_MEDIA> order = new ArrayList<SHARE_MEDIA>(Arrays.asList(SHARE_MEDIA.values()));
    private final List<SHARE_MEDIA> removed = new ArrayList<SHARE_MEDIA>();

    public void removePlatform(SHARE_MEDIA... platforms) {
        removed.addAll(Arrays.asList(platforms));
    }

    /** The listed platforms first, in this order, then the others. */
    public void setPlatformOrder(SHARE_MEDIA... platforms) {
        List<SHARE_MEDIA> first = Arrays.asList(platforms);
        List<SHARE_MEDIA> rest = new ArrayList<SHARE_MEDIA>(order);
        rest.removeAll(first);
        order.clear();
        order.addAll(first);
        order.addAll(rest);
    }

    /** The platforms the panel lists. */
    public List<SHARE_MEDIA> getPlatforms() {
        List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>(order);
        platforms.removeAll(removed);
        return platforms;
    }
}
