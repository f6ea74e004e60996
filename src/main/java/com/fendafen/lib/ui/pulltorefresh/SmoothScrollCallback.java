/*
 * When one smooth scroll of the held pull view ends, this starts another smooth scroll back to
 * position 0, passing no further listener.
 */
package com.fendafen.lib.ui.pulltorefresh;

class SmoothScrollCallback implements PullToRefreshBase.OnSmoothScrollFinishedListener {
    final PullToRefreshBase target;

    SmoothScrollCallback(PullToRefreshBase base) {
        target = base;
    }

    @Override
    public void onSmoothScrollFinished() {
        target.smoothScrollTo(0, 200L, 225L, null);
    }
}
