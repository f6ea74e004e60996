/*
 * Shows a fixed product menu under the header 产品中心 as a list of icon-and-title rows. initViews
 * fills three parallel arrays (titles, icons and keys holding WebUrls entries) and attaches
 * ProductAdapter and HelpProductItemClickListener to the list. The adapter reads titles and icons
 * by row position. onClick opens MoreFragment when the back button is the clicked view.
 */
package com.cc.ccfinance.ui.old;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.constants.WebUrls;
import com.cc.ccfinance.ui.base.InitHeaderActivity;

public class HelpProductActivity extends InitHeaderActivity implements
		View.OnClickListener {
	/**
	 * titles, keys and icons are read by the same row position, so all three must keep the same
	 * length and order; the row count comes from titles.
	 */
	String[] titles;
	String[] keys;
	private ListView listView;
	private int[] icons;

	@Override
	public void onClick(View v) {
		// Only the back_btn id starts anything; every other id falls through to the empty default.
		switch (v.getId()) {
		case R.id.back_btn:
			Intent intent = new Intent();
			intent.setClass(this, MoreFragment.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_help_product);
		initHeader("产品中心");
		initViews();
	}

	private void initViews() {
		titles = new String[] { "贸易利通", "一城优品", "好车丰享", "易房优宝" };
		icons = new int[] { R.drawable.icon_maoyilitong,
				R.drawable.icon_yichengyoupin, R.drawable.icon_haochefengxiang,
				R.drawable.icon_yifangyoubao };
		// Each key is the WebUrls entry for the title at the same index, for example helpPdTrade
		// for 贸易利通.
		keys = new String[] { WebUrls.helpPdTrade, WebUrls.helpPdYichengyoupin,
				WebUrls.helpPdCarAlt, WebUrls.helpPdHouse };
		listView = (ListView) findViewById(R.id.help_listview);
		listView.setAdapter(new ProductAdapter());
		listView.setOnItemClickListener(new HelpProductItemClickListener(this));
	}

	public class ProductAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// With four titles the list has four rows, numbered 0 to 3.
			return titles.length;
		}

		@Override
		public Object getItem(int position) {
			return titles[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call; convertView is not reused.
			View view = View.inflate(HelpProductActivity.this,
					R.layout.layout_help_prod_item, null);
			TextView title = (TextView) view.findViewById(R.id.prod_txt);
			ImageView img = (ImageView) view.findViewById(R.id.prod_img);
			title.setText(titles[position]);
			img.setImageResource(icons[position]);
			return view;
		}
	}
}
