/*
 * Lists a project's purchase records in a pull-to-refresh list that can be pulled from either end.
 * onCreate builds the views, attaches the adapter over the records list and starts
 * LoadBuyRecordTask, and RecordRefreshListener handles later pulls.
 */
package com.cc.ccfinance.ui.invest;

import android.os.Bundle;
import android.widget.AbsListView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.common.base.InitHeaderActivity;
import com.cc.ccfinance.entity.BuyRecordBean;
import com.cc.ccfinance.utils.ListStyleUtils;
import com.fendafen.lib.ui.pulltorefresh.Mode;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ProjectDetailsPratActivity extends InitHeaderActivity {

	PullToRefreshListView listView;//下拉刷新的listview
	int pageIndex = 1;

	List<BuyRecordBean> records;
	com.fendafen.lib.utils.CommonAdapter<BuyRecordBean> recordAdapter;

	final void setupAdapter() {
		// The adapter is created and attached only once; later calls leave the existing one in
		// place.
		if (recordAdapter == null) {
			recordAdapter = new com.fendafen.lib.utils.CommonAdapter<>(ProjectDetailsPratActivity.this, records, R.layout.product_details_prat_item, new BuyRecordViewBinder(this));
			listView.setAdapter(recordAdapter);
		}
	}

	/**
	 * 初始化view
	 */
	private void initViews() {
		records = new ArrayList<>();
		listView = (PullToRefreshListView) findViewById(R.id.investment_record_listview);
		ListStyleUtils.setListStyle(this, (AbsListView)listView.getRefreshableView());
		listView.setMode(Mode.BOTH);
		listView.setOnRefreshListener(new RecordRefreshListener(this));

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_prduct_details_prat);
		initHeader("购买记录");
		initViews();
		// This must follow initViews, which creates records and finds listView; the adapter needs
		// both.
		setupAdapter();
		new LoadBuyRecordTask(ProjectDetailsPratActivity.this, ProjectDetailsPratActivity.this, true, true, R.string.common_loading_tips).execute();
	}
}
