/*
 * Shows common help questions in a pull-to-refresh list that can refresh from both ends. onCreate
 * builds the empty item list and the list view, binds one adapter over that same list, then starts
 * CommonQuestionLoadTask. The refresh listener, click listener, item binder and task all receive
 * this activity.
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
 * 帮助中心-常见问题
 * 
 * 
 */
public class HelpCommonQuestionActivity extends InitHeaderActivity {

	PullToRefreshListView listView;
	/**
	 * Created empty in initViews before setupAdapter runs, because the adapter is built over this
	 * exact list instance.
	 */
	List<HelpCommonBean> items;;
	com.fendafen.lib.utils.CommonAdapter<HelpCommonBean> adapter;
	int page = 1;

	/**
	 * 加载适配器
	 */
	final void setupAdapter() {
		// The null check keeps the first adapter on any later call instead of replacing it.
		if (adapter == null) {
			adapter = new com.fendafen.lib.utils.CommonAdapter<HelpCommonBean>(this, items,
					R.layout.item_help_commonquestion, new CommonQuestionItemBinder(this));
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
		listView.setOnRefreshListener(new CommonQuestionRefreshListener(this));
		listView.setOnItemClickListener(new CommonQuestionItemClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listview);
		initHeader("常见问题");
		initViews();
		setupAdapter();
		new CommonQuestionLoadTask(this, this, true, true, R.string.loading).execute();
	}

}
