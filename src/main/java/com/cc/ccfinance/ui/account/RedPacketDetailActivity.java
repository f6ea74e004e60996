/*
 * Hosts four red-packet tabs in one fragment container, each tab a BonusFragment whose type field
 * equals the tab index. selectTab restyles the tab strip and creates the tab's fragment on first
 * use, appending it to the fragments list. switchFragment then adds or shows that fragment and
 * hides every other fragment in the list. A result from request code 1 carries a packet type.
 * onActivityResult turns it into pendingType and rebuilds the matching tab if it is on screen, and
 * selectTab sets needRefresh on the matching fragment.
 */
package com.cc.ccfinance.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.ui.base.InitHeaderFragmentActivity;
import com.cc.ccfinance.ui.home.BonusFragment;

import java.util.ArrayList;

/**
 * 我的红包（包括利息红包，抵扣红包，取现红包,返利红包）
 */
public class RedPacketDetailActivity extends InitHeaderFragmentActivity
		implements View.OnClickListener {

	/**
	 * Static, so the value is shared by every instance of this activity and outlives it; selectTab
	 * sets it on each call.
	 */
	public static int selectedTab = 0;

	private FragmentManager fragmentManager;
	private ArrayList<Fragment> fragments;
	private BonusFragment deductionFragment, withdrawFragment,
			interestFragment, rebateFragment;

	private TextView deductionTxt, rebateTxt, withdrawTxt,
			interestTxt;
	private View line0View, line1View, line2View, line3View;

	/**
	 * Packet type from the last exchange result minus one, with -1 meaning none yet. It is not
	 * cleared after use, so each later selection of the matching tab sets needRefresh again.
	 */
	private int pendingType = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_fuli);
		initWhiteHeader("我的红包");
		initViews();
		// The "index" extra picks the first tab, defaulting to 0; a value outside 0..3 highlights
		// no tab and switches no fragment.
		selectTab(getIntent().getIntExtra("index", 0));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			int type = data.getIntExtra("type", 0);
			// Example: type 2 gives pendingType 1, which belongs to the rebate tab (index 3), so
			// that tab is re-selected only if it is the one showing.
			pendingType = type - 1;
			// reload the current tab only if it shows the exchanged packet type
			switch (pendingType) {
			case 0:
				if (selectedTab == 0) {
					selectTab(selectedTab);
				}
				break;
			case 1:
				if (selectedTab == 3) {
					selectTab(selectedTab);
				}
				break;
			case 2:
				if (selectedTab == 2) {
					selectTab(selectedTab);
				}
				break;
			case 3:
				if (selectedTab == 1) {
					selectTab(selectedTab);
				}
				break;
			default:
				break;
			}
		}
	}

	private void initViews() {

		fragmentManager = getSupportFragmentManager();
		fragments = new ArrayList<Fragment>();  

		// A tab's fragment exists only once that tab has been selected; selectTab creates it
		// lazily.
		deductionFragment = null;
		withdrawFragment = null;
		interestFragment = null;
		rebateFragment = null;

		rightText.setVisibility(View.VISIBLE);
		rightText.setText("兑换");
		rightText.setOnClickListener(new RedPacketExchangeClickListener(this));

		deductionTxt = (TextView) findViewById(R.id.dikou_txt);
		withdrawTxt = (TextView) findViewById(R.id.tixian_txt);
		interestTxt = (TextView) findViewById(R.id.jiaxi_txt);
		rebateTxt = (TextView) findViewById(R.id.rebate_txt);

		line0View = findViewById(R.id.line0_view);
		line1View = findViewById(R.id.line1_view);
		line2View = findViewById(R.id.line2_view);
		line3View = findViewById(R.id.line3_view);

		deductionTxt.setOnClickListener(this);
		withdrawTxt.setOnClickListener(this);
		interestTxt.setOnClickListener(this);
		rebateTxt.setOnClickListener(this);

	}

	private void switchFragment(android.support.v4.app.Fragment targetFragment) {
		FragmentTransaction transation = fragmentManager.beginTransaction();
		// Only fragments already in the list are handled, so selectTab must append the target
		// before calling this; the first visit adds it to content_frame and later visits show it.
		for (android.support.v4.app.Fragment f : fragments) {
			if (f == targetFragment) {
				if (!targetFragment.isAdded()) {
					transation.add(R.id.content_frame, targetFragment);
				} else {
					transation.show(f);
				}
			} else {
				transation.hide(f);
			}
		}

		// commit schedules the transaction, so the add, show and hide steps take effect on a later
		// main-thread pass.
		transation.commit();
	}

	private void selectTab(int index) {
		selectedTab = index;
		// All four tabs are reset to the plain color with hidden underline before the chosen one
		// is highlighted.
		deductionTxt.setTextColor(getResources().getColor(R.color.text_black));
		withdrawTxt.setTextColor(getResources().getColor(R.color.text_black));
		interestTxt.setTextColor(getResources().getColor(R.color.text_black));
		rebateTxt.setTextColor(getResources().getColor(R.color.text_black));
		line0View.setVisibility(View.GONE);
		line1View.setVisibility(View.GONE);
		line2View.setVisibility(View.GONE);
		line3View.setVisibility(View.GONE);

		switch (index) {
		case 0:
			deductionTxt.setTextColor(getResources().getColor(
					R.color.text_dark_pink));
			line0View.setVisibility(View.VISIBLE);
			if (deductionFragment == null) {
				deductionFragment = new BonusFragment();
				deductionFragment.type = 0;
				fragments.add(deductionFragment);

			}
			// pendingType 0 is the deduction tab's type, so this fragment gets needRefresh.
			if (pendingType == 0) {
				deductionFragment.needRefresh = true;
			}
			switchFragment(deductionFragment);
			break;
		case 1:
			withdrawTxt.setTextColor(getResources().getColor(
					R.color.text_dark_pink));
			line1View.setVisibility(View.VISIBLE);
			if (withdrawFragment == null) {
				withdrawFragment = new BonusFragment();
				withdrawFragment.type = 1;
				fragments.add(withdrawFragment);
			}
			// The withdraw tab (1) matches pendingType 3, following the mapping in
			// onActivityResult.
			if (pendingType == 3) {
				withdrawFragment.needRefresh = true;
			}
			switchFragment(withdrawFragment);

			break;
		case 2:
			interestTxt.setTextColor(getResources().getColor(
					R.color.text_dark_pink));
			line2View.setVisibility(View.VISIBLE);
			if (interestFragment == null) {
				interestFragment = new BonusFragment();
				interestFragment.type = 2;
				fragments.add(interestFragment);
			}
			if (pendingType == 2) {
				interestFragment.needRefresh = true;
			}
			switchFragment(interestFragment);
			break;
		case 3:
			rebateTxt.setTextColor(getResources().getColor(
					R.color.text_dark_pink));
			line3View.setVisibility(View.VISIBLE);
			if (rebateFragment == null) {
				rebateFragment = new BonusFragment();
				rebateFragment.type = 3;
				fragments.add(rebateFragment);
			}
			// The rebate tab (3) matches pendingType 1.
			if (pendingType == 1) {
				rebateFragment.needRefresh = true;
			}
			switchFragment(rebateFragment);
			break;
		default:
			break;

		}

	}

	@Override
	public void onClick(View view) {
		// Views are compared by identity to pick the tab index.
		if (view == deductionTxt) {
			selectTab(0);
		} else if (view == withdrawTxt) {
			selectTab(1);
		} else if (view == interestTxt) {
			selectTab(2);
		} else if (view == rebateTxt) {
			selectTab(3);
		}

	}
}
