package com.cc.ccfinance.ui.account;

/**
 * Runs when gesture unlock is locked out. It clears and disables the pattern view, then starts a
 * GestureCountdownTimer and keeps it on the activity.
 */
class GestureCountdownStarter implements Runnable {

    final UnlockGesturePasswordActivity activity;

    GestureCountdownStarter(UnlockGesturePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.lockPatternView.clearPattern();
        this.activity.lockPatternView.setEnabled(false);
        // The timer runs 30001 ms and ticks every 1000 ms.
        this.activity.lockTimer =  new GestureCountdownTimer(this, 30001L, 1000L).start();
    }
}
