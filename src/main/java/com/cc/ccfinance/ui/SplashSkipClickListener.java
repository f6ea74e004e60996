/*
 * Handles a tap on the splash ad image: it sets MainActivity.splashPending, stops any running
 * countdown and posts message 0 for an immediate redirect.
 */
package com.cc.ccfinance.ui;

import android.view.View;

class SplashSkipClickListener implements View.OnClickListener {

    final SplashActivity activity;

    SplashSkipClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // Set before message 0 is posted, so it is already true when the next screen starts.
        MainActivity.splashPending =true;

        if (activity.countDownTimer != null) {
            activity.countDownTimer.cancel();
        }
        activity.splashHandler.sendEmptyMessageDelayed(0,0);
    }
}
