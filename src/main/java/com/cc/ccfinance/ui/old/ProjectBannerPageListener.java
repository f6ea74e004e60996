/*
 * Highlights the banner indicator dot that matches the selected ViewPager page and resets the
 * others to the normal drawable.
 */
package com.cc.ccfinance.ui.old;

import android.support.v4.view.ViewPager;

import com.cc.ccfinance.R;

class ProjectBannerPageListener implements ViewPager.OnPageChangeListener {

	final private ProjectRecommendActivity activity;

	ProjectBannerPageListener(final ProjectRecommendActivity activity){
		this.activity = activity;
	}

	@Override
	public void onPageSelected(final int position) {
		for(int i = 0; i < activity.tabViews.size(); ++i){
			// The modulo wraps page numbers past the dot count: with 3 dots, page 4 highlights dot
			// 1. With no dots the loop body never runs, so there is no division by zero.
			if(i == position % activity.tabViews.size())
				activity.tabViews.get(i).setBackgroundResource(R.drawable.icon_banner_press);
			else
				activity.tabViews.get(i).setBackgroundResource(R.drawable.icon_banner_normal);
		}
	}

	@Override
	public void onPageScrolled(final int arg0, final float arg1, final int arg2) {

	}

	@Override
	public void onPageScrollStateChanged(final int arg0) {

	}
}
