/*
 * Counts down and reports the remaining whole seconds to CountDownService.broadcastTime on each
 * tick. When the timer completes it reports 0.
 */
package com.cc.ccfinance.utils;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;

class CountdownTicker extends CountDownTimer {

    final CountDownService service;

    CountdownTicker(CountDownService service, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.service = service;
    }

    @SuppressLint("UseValueOf")
    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 4999 ms left reports 4 seconds, not 5.
        int seconds = (new Long(millisUntilFinished / 1000)).intValue();
        service.broadcastTime(seconds);
    }

    @Override
    public void onFinish() {
        service.broadcastTime(0);
    }
}
