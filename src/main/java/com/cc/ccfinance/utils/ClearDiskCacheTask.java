package com.cc.ccfinance.utils;

import com.bumptech.glide.Glide;
import com.cc.ccfinance.ui.CCApp;

/**
 * Clears Glide's disk cache; Glide requires this off the main thread.
 */
class ClearDiskCacheTask implements Runnable {

    @Override
    public void run() {
        Glide.get(CCApp.getAppContext()).clearDiskCache();
    }
}
