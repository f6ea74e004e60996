/*
 * Sliding-menu activity base that adds nothing to SlidingFragmentActivity.
 */
package com.cc.ccfinance.common.base;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

public class InitHeaderSlidingFragmentActivity extends SlidingFragmentActivity {
}
