/*
 * Shows a fixed list of five labels under a title bar and opens the web page paired with the
 * tapped label. onActivityCreated fills the parallel titles and urls arrays first, then builds the
 * list. AboutItemAdapter renders titles, and AboutItemClickListener reads both arrays at the
 * tapped position, so the two arrays must keep the same length and order.
 */
package com.cc.ccfinance.ui.old;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.constants.MainPage;
import com.cc.ccfinance.constants.WebUrls;
import com.cc.ccfinance.ui.base.TitleBarFragment;

public class AboutFragment extends TitleBarFragment {

	private View rootView;
	
	public static final String aboutTarget = MainPage.Main_About.getPath();
	
	/**
	 * Row labels; titles[i] pairs with urls[i], and the click listener relies on that pairing.
	 */
	String[] titles;
	String[] urls;
	
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.layout_main_about_frame, null);
		return rootView;
	}
	
	/**
	 * The Bundle is attached only for a non-null value, so a null call leaves getArguments()
	 * returning null.
	 */
	public static Fragment newInstance(final String params) {
		Fragment fragment = new AboutFragment();
		if (params != null) {
			Bundle args = new Bundle();
			args.putString("params", params);
			fragment.setArguments(args);
		}
		return fragment;
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters: initViews hands titles to the adapter, which would get a null array if
		// initData had not run first.
		initData();
		initViews();
	}

	private void initViews() {
		initHeader(rootView, "关于我们");
		backButton.setVisibility(View.GONE);
		final ListView listView = (ListView)rootView.findViewById(R.id.about_listview);
		listView.setAdapter(new AboutItemAdapter(titles));
		listView.setOnItemClickListener(new AboutItemClickListener(this));
	}

	private void initData() {
		// The position of each label here decides which URL in urls it opens.
		titles = new String[]{"我们是谁", "平台简介", "团队介绍", "股东介绍", "协议范本"};
		urls = new String[]{WebUrls.helpAboutUs, WebUrls.helpPlatform, WebUrls.helpTeam,
				WebUrls.helpShareholders, WebUrls.helpSafetyPrivacyAlt};
	}

	public class AboutItemAdapter extends BaseAdapter {

		String[] items;

		public AboutItemAdapter(final String[] items){
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public Object getItem(final int position) {
			return items[position];
		}

		@Override
		public long getItemId(final int position) {
			return position;
		}

		@Override
		public View getView(final int position, final View convertView, final ViewGroup parent) {
			// convertView is not used, so each call inflates a fresh row.
			final View itemView = View.inflate(getActivity(), R.layout.layout_about_frame_item, null);
			((TextView)(itemView.findViewById(R.id.about_item))).setText(items[position]);
			return itemView;
		}
	}
}
