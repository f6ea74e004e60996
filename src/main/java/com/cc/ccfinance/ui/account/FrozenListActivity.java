/*
 * Lists frozen-fund records in a pull-to-refresh list. onCreate finds the views, builds the
 * adapter over the records list, then starts LoadRecordsTask with this activity. RefreshListener
 * also receives the activity.
 */
package com.cc.ccfinance.ui.account;

import android.os.Bundle;
import android.widget.AbsListView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.common.base.InitHeaderActivity;
import com.cc.ccfinance.entity.FrozenBean;
import com.cc.ccfinance.utils.ListStyleUtils;
import com.fendafen.lib.ui.pulltorefresh.Mode;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshListView;
import com.fendafen.lib.utils.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

public class FrozenListActivity extends InitHeaderActivity {

	/**
	 * Page counter for record loading, starting at page 1.
	 */
	int pageIndex = 1;
	PullToRefreshListView listView;
	List<FrozenBean> records;
	CommonAdapter<FrozenBean> adapter;

	private void initViews() {
		initHeader("冻结记录");
		records = new ArrayList<FrozenBean>();

		listView = (PullToRefreshListView) findViewById(R.id.frozen_list_list_view);
		ListStyleUtils.apply(this, (AbsListView) listView.getRefreshableView());
		// BOTH lets the list be pulled from both the top and the bottom.
		listView.setMode(Mode.BOTH);
		listView.setOnRefreshListener(new RefreshListener(this));
	}

	/**
	 * Builds the adapter only once; it needs listView from initViews, so onCreate calls initViews
	 * first.
	 */
	final void initAdapter() {
		if (adapter == null) {
			adapter = new CommonAdapter<FrozenBean>(this, records, R.layout.cell_frozen_record, new RecordItemBinder(this));
			listView.setAdapter(adapter);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_frozen_list);
		initViews();
		initAdapter();

		new LoadRecordsTask(this, this, true, true, R.string.onWaitCircle_getInfo).execute();

	}

}
