/*
 * Shows a fixed four-row menu of security topics under the header 安全保障. initViews fills titles and
 * the matching WebUrls keys, then attaches SafeAdapter, which draws each title, and
 * HelpSafeItemClickListener, which receives the activity.
 */
package com.cc.ccfinance.ui.old;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.constants.WebUrls;
import com.cc.ccfinance.ui.base.InitHeaderActivity;

public class HelpSafeActivity extends InitHeaderActivity {
	/**
	 * titles and keys line up by index, so both must keep the same length and order; the row count
	 * comes from titles.
	 */
	String[] titles;
	String[] keys;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout__help_safe);
		initHeader("安全保障");
		initViews();
	}

	private void initViews() {
		titles = new String[] { "平台原理", "保障措施", "政策法规", "隐私保护" };
		// Each key is the WebUrls entry for the title at the same position, for example
		// helpSafetyPrivacy for 隐私保护.
		keys = new String[] { WebUrls.helpSafetyPlatform,
				WebUrls.helpSafetySupport, WebUrls.helpSafetyLaws,
				WebUrls.helpSafetyPrivacy };
		listView = (ListView) findViewById(R.id.help_listview);
		listView.setAdapter(new SafeAdapter());
		listView.setOnItemClickListener(new HelpSafeItemClickListener(this));
	}

	public class SafeAdapter extends BaseAdapter {
		@Override
		public int getCount() {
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
			// A fresh row is inflated on each call instead of reusing convertView.
			View view = View.inflate(HelpSafeActivity.this,
					R.layout.layout_help_frame_item, null);
			((TextView) view.findViewById(R.id.help_item))
					.setText(titles[position]);
			return view;
		}
	}
}
