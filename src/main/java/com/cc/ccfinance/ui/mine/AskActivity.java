/*
 * Shows a pull-to-refresh list of help entries. onCreate builds the views and an empty backing
 * list, wraps the list in an adapter once, then starts LoadHelpListTask. The refresh listener,
 * item click listener, item binder and task are all given this activity. They can share helpList,
 * adapter and currentPage through package-private fields.
 */
package com.cc.ccfinance.ui.mine;

import android.os.Bundle;

import com.cc.ccfinance.R;
import com.cc.ccfinance.common.base.InitHeaderActivity;
import com.cc.ccfinance.entity.HelpCommonBean;
import com.fendafen.lib.ui.pulltorefresh.Mode;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshListView;
import com.fendafen.lib.utils.CommonListAdapter;

import java.util.ArrayList;
import java.util.List;

public class AskActivity extends InitHeaderActivity {

	PullToRefreshListView listView;
	List<HelpCommonBean> helpList;
	CommonListAdapter<HelpCommonBean> adapter;
	int currentPage = 1;

	final void setupAdapter() {
		// Because of the null guard, later calls keep the first adapter. It must run after
		// initViews, which creates helpList and listView.
		if (adapter == null) {
			adapter = new CommonListAdapter<HelpCommonBean>(this, helpList, R.layout.item_mine_help_list,
					new HelpItemBinder(this));
			listView.setAdapter(adapter);
		}
	}

	private void initViews() {
		helpList = new ArrayList<HelpCommonBean>();
		listView = (PullToRefreshListView) findViewById(R.id.mine_help_list);
		listView.setMode(Mode.BOTH);
		listView.setOnRefreshListener(new HelpRefreshListener(this));
		listView.setOnItemClickListener(new HelpItemClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_ask);
		initHeader("\u7406\u8d22\u95ee\u7b54");

		initViews();

		setupAdapter();

		new LoadHelpListTask(this, this, true, true, R.string.dialog_message_submit).execute();
	}
}
