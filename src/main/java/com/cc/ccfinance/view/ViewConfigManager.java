package com.cc.ccfinance.view;

import android.content.Context;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.ui.CCApp;

/**
 * Reads the view settings kept in preferences. The gesture password is stored per user name in the
 * CCApp.gesturePrefKey preferences; "1" (also the default) means none is set.
 */
public class ViewConfigManager {

    private final CCApp app;

    public ViewConfigManager(CCApp app) {
        this.app = app;
    }

    public boolean hasGesturePassword() {
        String saved = app.getSharedPreferences(CCApp.gesturePrefKey, Context.MODE_PRIVATE)
                .getString(UserInfo.userName, "1");
        return !"1".equals(saved);
    }
}
