/*
 * Runnable that, when run, asks the held pull view to measure and lay itself out again.
 */
package com.fendafen.lib.ui.pulltorefresh;

class LayoutRequester implements Runnable {
    final PullToRefreshBase target;

    LayoutRequester(PullToRefreshBase base) {
        target = base;
    }

    @Override
    public void run() {
        target.requestLayout();
    }
}
