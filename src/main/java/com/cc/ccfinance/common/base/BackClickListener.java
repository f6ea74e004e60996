/*
 * Closes the screen when the header's back view is tapped, by calling finish on the
 * InitHeaderActivity given to the constructor.
 */
package com.cc.ccfinance.common.base;

import android.view.View;

/**
 * 标题栏返回事件：关闭当前Activity
 */
class BackClickListener implements View.OnClickListener {

    final InitHeaderActivity activity;

    BackClickListener(InitHeaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
