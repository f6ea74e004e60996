/*
 * Shows the invitation record page with two tabs, rewarded and unrewarded, each backed by its own
 * InviteFragment in R.id.content_frame. The static currentTab string is "1" for rewarded and "2"
 * for unrewarded; it is set before a tab's fragment is created or shown, since both tabs use the
 * same fragment class. The rewarded fragment is added at startup and the unrewarded one on its
 * first tap, and both stay in a list so switching tabs hides the other one rather than recreating
 * it.
 */
package com.cc.ccfinance.ui.account;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.ui.base.InitHeaderFragmentActivity;
import com.cc.ccfinance.ui.home.InviteFragment;

import java.util.ArrayList;

/**
 * 我的战绩
 */
public class MyInviteRecordActivity extends InitHeaderFragmentActivity implements View.OnClickListener{
	
	/** 当前标签页：已奖励为1，未奖励为2 **/
	public static String currentTab = "1";
	private FragmentManager fragmentManager;
	private LinearLayout rewardedLayout, unrewardedLayout;
	private View rewardedLine, unrewardedLine;
	private TextView rewardedText, unrewardedText;

	private InviteFragment rewardedFragment, unrewardedFragment;
	/**
	 * Every tab fragment created so far, in creation order; switchFragment walks this list to show
	 * one fragment and hide the rest.
	 */
	private ArrayList<Fragment> fragments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_myinvite_activity);
		activityContext = this;
		
		initWhiteHeader("我的战绩");
		initViews();
	}

	private void initViews() {

		fragmentManager = getSupportFragmentManager();
		fragments = new ArrayList<Fragment>();

		unrewardedText = (TextView) findViewById(R.id.unrewarded_textview);
		rewardedText = (TextView) findViewById(R.id.rewarded_textview);

		
		unrewardedLayout = (LinearLayout) findViewById(R.id.unrewarded_linearlayout);
		rewardedLayout = (LinearLayout) findViewById(R.id.rewarded_linearlayout);

		rewardedLine = findViewById(R.id.line0_view);
		unrewardedLine = findViewById(R.id.line1_view);

		rewardedFragment = null;
		unrewardedFragment = null;

		
		unrewardedLayout.setOnClickListener(this);
		rewardedLayout.setOnClickListener(this);

		// Highlights the rewarded tab before its fragment is added, so the tab and the content
		// match at start.
		selectTab(0);
		showDefaultFragment();
	}

	private void showDefaultFragment() {
		// Adds the rewarded fragment directly rather than through switchFragment, since the
		// container holds nothing yet.
		currentTab = "1";
		FragmentTransaction transaction = fragmentManager.beginTransaction();

		rewardedFragment = new InviteFragment();
		fragments.add(rewardedFragment);
		transaction.add(R.id.content_frame, rewardedFragment);
		transaction.commit();
	}


	private void switchFragment(Fragment fragment) {

		FragmentTransaction transaction = fragmentManager.beginTransaction();
		for (Fragment f : fragments) {
			if (f == fragment) {
				// A fragment created on its first tap is not yet added, so it is added; after that
				// it is only shown again and keeps its state.
				if (!fragment.isAdded()) {
					transaction.add(R.id.content_frame, fragment);
				} else {
					transaction.show(fragment);
				}
			} else {
				// Every other known fragment is hidden in the same transaction, so only one tab's
				// content is visible.
				transaction.hide(f);
			}
		}
		transaction.commit();
	}


	@Override
	public void onClick(View v) {
		if (v == unrewardedLayout) {
			// currentTab changes before the fragment is created or shown.
			currentTab = "2";
			selectTab(1);
			// Created once; later taps reuse the same instance.
			if (unrewardedFragment == null) {
				unrewardedFragment = new InviteFragment();
				fragments.add(unrewardedFragment);
			}
			switchFragment(unrewardedFragment);
		} else if (v == rewardedLayout) {
			currentTab = "1";
			selectTab(0);
			if (rewardedFragment == null) {
				rewardedFragment = new InviteFragment();
				fragments.add(rewardedFragment);
			}
			switchFragment(rewardedFragment);
		}
	}

	private void selectTab(int tabIndex) {
		// Both tabs are reset to the plain color with the underline hidden, then the chosen one is
		// highlighted.
		rewardedText.setTextColor(getResources().getColor(R.color.black_translucent));
		unrewardedText.setTextColor(getResources().getColor(R.color.black_translucent));
		rewardedLine.setVisibility(View.GONE);
		unrewardedLine.setVisibility(View.GONE);
		switch (tabIndex) {
		case 0:
			rewardedText.setTextColor(getResources().getColor(R.color.text_dark_pink));
			rewardedLine.setVisibility(View.VISIBLE);
			break;
		case 1:
			unrewardedText.setTextColor(getResources().getColor(R.color.text_dark_pink));
			unrewardedLine.setVisibility(View.VISIBLE);
			break;
		default:
			// Any index other than 0 or 1 falls back to the rewarded tab.
			selectTab(0);
			break;
		}
	}

}
