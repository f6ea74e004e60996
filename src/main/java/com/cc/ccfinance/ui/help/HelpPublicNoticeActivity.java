/*
 * Shows the platform notice list in a pull-to-refresh list that refreshes from both ends. onCreate
 * builds the empty item list and list view, binds one adapter over that list using the
 * common-question row layout with a notice-specific binder, then starts PublicNoticeLoadTask. The
 * refresh listener, click listener and task all receive this activity.
 */
package com.cc.ccfinance.ui.help;

import android.os.Bundle;

import com.cc.ccfinance.R;
import com.cc.ccfinance.common.base.InitHeaderActivity;
import com.cc.ccfinance.entity.HelpCommonBean;
import com.fendafen.lib.ui.pulltorefresh.Mode;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助中心-平台公告
 * 
 * 
 */
public class HelpPublicNoticeActivity extends InitHeaderActivity {

	PullToRefreshListView listView;
	/**
	 * Must exist before setupAdapter, which wraps this same list instance in the adapter.
	 */
	List<HelpCommonBean> items;;
	com.fendafen.lib.utils.CommonAdapter<HelpCommonBean> adapter;
	int page = 1;

	/**
	 * 加载适配器
	 */
	final void setupAdapter() {
		// Guards against creating a second adapter on any later call.
		if (adapter == null) {
			adapter = new com.fendafen.lib.utils.CommonAdapter<HelpCommonBean>(this, items,
					R.layout.item_help_commonquestion,
					new PublicNoticeItemBinder(this));
			listView.setAdapter(adapter);
		}
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		items = new ArrayList<HelpCommonBean>();
		listView = (PullToRefreshListView) findViewById(R.id.prlv);

		listView.setMode(Mode.BOTH);
		listView.setOnRefreshListener(new PublicNoticeRefreshListener(this));
		listView.setOnItemClickListener(new PublicNoticeItemClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listview);
		initHeader("恒远公告");
		initViews();
		setupAdapter();
		new PublicNoticeLoadTask(this, this, true, true, R.string.loading).execute();
	}

}
