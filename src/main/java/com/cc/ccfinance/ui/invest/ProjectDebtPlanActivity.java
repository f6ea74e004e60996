/*
 * Shows the repayment plan of one debt in a pull-to-refresh list that refreshes from both ends.
 * onCreate reads the debt id from the "debtid" extra, builds the empty list and the styled list
 * view, attaches one adapter over that list, then starts DebtPlanLoadTask. The refresh listener,
 * item binder and task receive this activity.
 */
package com.cc.ccfinance.ui.invest;

import android.os.Bundle;
import android.widget.AbsListView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.common.base.InitHeaderActivity;
import com.cc.ccfinance.entity.CreditorPlanBean;
import com.fendafen.lib.ui.pulltorefresh.Mode;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 还款计划
 * 
 * 
 */
public class ProjectDebtPlanActivity extends InitHeaderActivity {

	PullToRefreshListView listView;
	List<CreditorPlanBean> items;
	com.fendafen.lib.utils.CommonAdapter<CreditorPlanBean> adapter;
	int page = 1;
	/**
	 * Overwritten from the intent in initViews, becoming null rather than empty when the extra is
	 * missing.
	 */
	String debtId = "";

	/**
	 * 加载适配器
	 */
	final void setupAdapter() {
		if (adapter == null) {
			adapter = new com.fendafen.lib.utils.CommonAdapter<CreditorPlanBean>(this,
					items, R.layout.item_creditor_plan, new DebtPlanItemBinder(this));
			listView.setAdapter(adapter);
		}
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		debtId = getIntent().getStringExtra("debtid");
		items = new ArrayList<CreditorPlanBean>();
		listView = (PullToRefreshListView) findViewById(R.id.prlv);
		// Styling goes to the inner AbsListView returned by getRefreshableView, not to the
		// pull-to-refresh wrapper.
		com.cc.ccfinance.utils.ListStyleUtils.applyStyle(
				this,
				(AbsListView) listView.getRefreshableView());
		listView.setMode(Mode.BOTH);
		listView.setOnRefreshListener(new DebtPlanRefreshListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listview);
		initHeader("回款计划");
		initViews();
		setupAdapter();
		new DebtPlanLoadTask(this, this, true, true, R.string.loading).execute();
	}

}
