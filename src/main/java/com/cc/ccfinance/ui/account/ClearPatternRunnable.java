package com.cc.ccfinance.ui.account;

/**
 * Clears the pattern currently shown in the lock pattern view.
 */
class ClearPatternRunnable implements Runnable {

    /**
     * Parent.
     */
    final CreateGesturePasswordActivity activity;

    /**
     * Constructor.
     *
     * @param activity
     */
    ClearPatternRunnable(CreateGesturePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // PatternListener cancels pending runs of this when drawing starts, so a new pattern is
        // not wiped.
        activity.patternView.clearPattern();
    }

}
