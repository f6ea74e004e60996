/*
 * Records which guide page is showing by copying the selected index into the guide activity's
 * currentPosition and selectedPosition fields; scroll progress and scroll state events are
 * ignored.
 */
package com.cc.ccfinance.ui;

import android.support.v4.view.ViewPager;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

    final GuideActivity activity;

    GuidePageChangeListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentPosition = position;

        // The check only skips a redundant write; after this block both fields hold the new
        // position.
        if (activity.currentPosition != activity.selectedPosition) {
            activity.selectedPosition = activity.currentPosition;
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
