/*
 * Sets up the title bar inside a fragment's own view, with a back button that finishes the hosting
 * activity. initWhiteHeader reuses initHeader and then restyles the bar white.
 */
package com.cc.ccfinance.ui.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cc.ccfinance.R;

public class TitleBarFragment extends PageTrackFragment{
	protected TextView titleText;
	protected TextView rightText;
	protected ImageView backButton;
	protected RelativeLayout topBg;
	protected void initHeader(View view,String title) {
		// Lookups go through the passed view, so it must be the inflated layout that contains the
		// title bar, such as the root built in onCreateView.
		titleText = (TextView)view.findViewById(R.id.appTitle_txt);
		backButton = (ImageView)view.findViewById(R.id.back_btn);
		rightText = (TextView)view.findViewById(R.id.right_btn);

		topBg = (RelativeLayout)view.findViewById(R.id.top_bg);

		titleText.setText(String.valueOf(title == null ? "" : title));
		backButton.setOnClickListener(new TitleBarBackListener());
	}
	/**
	 * 初始化白色背景标题栏
	 * @param title
	 */
	protected void initWhiteHeader(View view,String title) {
		initHeader(view,title);
		topBg.setBackgroundResource(R.drawable.top_white);
		backButton.setImageResource(R.drawable.nav_back_black);
		// The back image is set and then hidden, so on a white header the back button shows
		// nothing and its click listener cannot fire.
		backButton.setVisibility(View.GONE);
		titleText.setTextColor(getResources().getColor(R.color.text_black));
	}

	private class TitleBarBackListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			getActivity().finish();
		}
	}
}
