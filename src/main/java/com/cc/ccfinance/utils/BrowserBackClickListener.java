package com.cc.ccfinance.utils;

import android.view.View;

/**
 * The browser's share button: shares the page under its title, with the link the browser was
 * opened for.
 */
class BrowserBackClickListener implements View.OnClickListener {

    final BrowserActivity activity;

    BrowserBackClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showShareDialog(activity.webName, activity.webName, activity.shareUrl);
    }
}
