/*
 * A ViewPager whose swipe handling can be switched off; setCurrentItem and other paging from code
 * is not affected by the flag.
 */
package com.cc.ccfinance.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swipe paging can be switched off with setScanScroll(false); pages can still be
 * changed from code.
 */
public class ScrollableViewPager extends ViewPager {

    private boolean scanScroll = true;

    public ScrollableViewPager(Context context) {
        super(context);
    }

    public ScrollableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScroll(boolean scanScroll) {
        this.scanScroll = scanScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Short-circuit: when off, the pager's drag tracking never sees the event, and returning
        // false passes it back up.
        return scanScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here leaves every touch to the current page's own views. The flag is
        // read per event, so a change applies from the next event.
        return scanScroll && super.onInterceptTouchEvent(ev);
    }
}
