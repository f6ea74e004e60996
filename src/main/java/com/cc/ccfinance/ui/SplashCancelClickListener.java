/*
 * Handles a tap on the splash skip layout: it stops the countdown if one is running and posts
 * message 0 so SplashHandler redirects at once.
 */
package com.cc.ccfinance.ui;

import android.view.View;

class SplashCancelClickListener implements View.OnClickListener {

    final SplashActivity activity;

    SplashCancelClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.countDownTimer != null) {
            activity.countDownTimer.cancel();
        }
        // Repeated taps are harmless because message 0 redirects only once.
        activity.splashHandler.sendEmptyMessageDelayed(0,0);
    }
}
