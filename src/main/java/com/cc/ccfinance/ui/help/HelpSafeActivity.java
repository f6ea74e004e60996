/*
 * Lists four safety topics in a ListView, each title paired with a URL key from Urls; the adapter
 * and item-click listener are built with this activity.
 */
package com.cc.ccfinance.ui.help;

import android.os.Bundle;
import android.widget.ListView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.common.base.InitHeaderActivity;
import com.cc.ccfinance.common.data.Urls;

/**
 * 帮助中心-安全保障
 * 
 * 
 */
public class HelpSafeActivity extends InitHeaderActivity {

	private ListView listView;
	String[] titles;
	String[] keys;

	private void initList() {
		// titles and keys are parallel: the title at index i belongs with the key at the same
		// index, so both arrays must change together.
		titles = new String[] { "平台原理", "保障措施", "政策法规", "隐私保护" };
		keys = new String[] { Urls.SAFE_PRINCIPLE,
				Urls.SAFE_MEASURES, Urls.SAFE_POLICY, Urls.SAFE_PRIVACY };
		listView = (ListView) findViewById(R.id.main_list);
		listView.setAdapter(new SafeListAdapter(this));
		listView.setOnItemClickListener(new SafeItemClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_safe);
		initHeader("安全保障");
		initList();
	}
}
