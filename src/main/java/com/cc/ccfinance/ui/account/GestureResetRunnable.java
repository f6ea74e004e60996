/*
 * Clears the drawn pattern from the unlock screen's lock pattern view when run.
 */
package com.cc.ccfinance.ui.account;

class GestureResetRunnable implements Runnable {

    final UnlockGesturePasswordActivity activity;

    GestureResetRunnable(UnlockGesturePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.lockPatternView.clearPattern();
    }
}
