/*
 * Click handler that finishes the held activity right away, without checking any web history
 * first.
 */
package com.cc.ccfinance.utils;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final BrowserBasicActivity activity;

    CloseClickListener(BrowserBasicActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        activity.finish();
    }
}
