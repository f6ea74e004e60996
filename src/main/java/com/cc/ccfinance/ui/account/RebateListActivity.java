/*
 * Shows a paged, pull-to-refresh list of deduction red packets: expired ones, or used ones when
 * the launching intent sets the "usered" flag. onCreate builds the views and the adapter, then
 * starts RebateLoadTask. That task posts a signed c6_get_rebates request off the main thread and
 * hands the parsed BonusListBean to showRebates on the main thread. The listener objects created
 * in initViews receive this activity. showRebates replaces rows only for page 1 and rolls pageNo
 * back whenever a page yields nothing.
 */
package com.cc.ccfinance.ui.account;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.asynctask.CommonAsyncTask;
import com.cc.ccfinance.entity.BonusBean;
import com.cc.ccfinance.entity.BonusListBean;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.ui.base.InitHeaderActivity;
import com.cc.ccfinance.utils.ApiParams;
import com.cc.ccfinance.utils.EmptyViewUtils;
import com.cc.ccfinance.utils.JsonUtils;
import com.cc.ccfinance.utils.NetUtils;
import com.cc.ccfinance.utils.ToastUtil;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshBase;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshListView;
import com.fendafen.lib.utils.GenericAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RebateListActivity extends InitHeaderActivity {

	GenericAdapter<BonusBean> adapter;
	private PullToRefreshListView listView;
	private List<BonusBean> rebates;
	/**
	 * Page counter for the request; set to 1 before the first load and decremented by one by
	 * showRebates when a page brings no rows or fails.
	 */
	int pageNo = 1;
	int selectedType = -1;
	/**
	 * Read from the "usered" intent extra in initViews; it picks the title, whether the "已使用"
	 * header button appears, and which empty-list message is shown.
	 */
	Boolean usedOnly = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rebate_list);
		initViews();

		initAdapter();
		pageNo = 1;
		new RebateLoadTask(this, true, true, R.string.string_loading_hard)
				.execute(new Void[0]);
	}

	private void initViews() {
		usedOnly = getIntent().getBooleanExtra("usered", false);
		if (usedOnly) {
			initWhiteHeader("已用抵扣红包");
		} else {
			initWhiteHeader("过期抵扣红包");
			// Only the expired view offers this header button, and its listener receives this
			// activity.
			rightText.setVisibility(View.VISIBLE);
			rightText.setText("已使用");
			rightText.setOnClickListener(new RebateListUsedClickListener(this));
		}
		rebates = new ArrayList<BonusBean>();
		listView = (PullToRefreshListView) findViewById(R.id.jl_listview);
		// The empty view is attached once here; showRebates only changes its text and image after
		// each load.
		EmptyViewUtils.attachEmptyView(this,
				(AbsListView) listView.getRefreshableView());
		// BOTH enables pulling down and pulling up, and both gestures go to the one refresh
		// listener set below.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new RebateListRefreshListener(this));
		listView.setOnItemClickListener(new RebateListItemClickListener(this));

	}

	private void initAdapter() {
		// Guarded so the adapter is built once, since showRebates may also call this; it wraps the
		// rebates list given here, while later rows go through adapter.getItems().
		if (adapter == null) {
			adapter = new GenericAdapter<BonusBean>(this, rebates,
					R.layout.list_item_fuli, new RebateListRowRenderer(this));
			listView.setAdapter(adapter);
		}
	}

	class RebateItemHolder {
		TextView titleView, amountView;
		LinearLayout root;
		TextView[] detailViews;
		TextView statusView;
		TextView dateView;
		TextView extraView;
	}

	class RebateLoadTask extends CommonAsyncTask {

		final RebateListActivity activity = RebateListActivity.this;

		public RebateLoadTask(Context context, boolean showDialog,
				boolean isCanceledOnTouchOutside, int msgId) {
			super(context, showDialog, isCanceledOnTouchOutside, msgId);
		}

		@Override
		public int extractErrcode(Object result) {
			BonusListBean rebateListBean = (BonusListBean) result;
			return rebateListBean.getErrcode();
		}

		// the task is started with a Void[] array, so the cast holds
		@Override
		protected Object doInBackground(Object[] params) {
			return fetchRebates();
		}

		@Override
		protected void onPostExecute(Object result) {
			showRebates((BonusListBean) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected BonusListBean fetchRebates(Void... params) {
			// Stays null if the request or JSON parsing throws, and showRebates treats null as a
			// failed load.
			BonusListBean rebateListBean = null;
			HashMap signedParams = ApiParams
					.buildSignedParams(ApiParams.SignType.STANDARD, "c6_get_rebates",
							new RebateListParamsFiller(this));
			try {
				String json = NetUtils.postHttps(CCApp.apiBaseUrl
						+ "c6_get_rebates", signedParams, "utf-8");
				rebateListBean = (BonusListBean) JsonUtils.parseJson(json,
						BonusListBean.class);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return rebateListBean;
		}

		protected void showRebates(BonusListBean result) {
			// Runs CommonAsyncTask's own post-execute step with the raw result before the list is
			// touched.
			super.onPostExecute(result);

			if (usedOnly) {
				EmptyViewUtils.showEmptyMessageWithImage(RebateListActivity.this.context,
						(AbsListView) listView.getRefreshableView(),
						"您还没有已使用抵扣红包哟", R.drawable.nohongbao_bg);
			} else {
				EmptyViewUtils.showEmptyMessageWithImage(RebateListActivity.this.context,
						(AbsListView) listView.getRefreshableView(),
						"您还没有过期抵扣红包哟", R.drawable.nohongbao_bg);
			}

			if (adapter == null) {
				initAdapter();
			}
			// A first-page load replaces the rows only on success (errcode 0), so a failed refresh
			// leaves the previous rows on screen.
			if (pageNo == 1 && result != null && result.getErrcode() == 0) {
				adapter.getItems().clear();
			}

			if (result != null && result.getErrcode() == 0) {
				// total arrives as a string; "0" means no packets at all and is handled like an
				// empty page.
				if (!"0".equals(result.getTotal())) {
					rebates = result.getList();
					if (rebates.size() > 0) {
						adapter.getItems().addAll(rebates);
					} else {
						// Example: a load for page 3 that returns an empty list sets pageNo back
						// to 2.
						pageNo--;
					}
				} else {
					pageNo--;
				}
			} else {
				// A null result (network or parse error) or a nonzero errcode also rolls the page
				// back and shows a no-data toast.
				pageNo--;
				ToastUtil.showRes(RebateListActivity.this.context, R.string.string_no_data);
			}

			adapter.notifyDataSetChanged();

			// Ends the pull-to-refresh indicator on every path, success or failure.
			listView.onRefreshComplete();
		}

	}
}
