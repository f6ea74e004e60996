/*
 * Shows the return schedule of one holding: a header filled from intent extras, followed by plan
 * rows loaded once from the c6_get_creditor_plan endpoint. onCreate builds the header before the
 * list, because initListView attaches the already inflated header view. ReturnPlanLoadTask posts
 * the signed request off the main thread. showPlans then replaces the adapter's rows with the
 * returned list on the main thread. Pull-to-refresh is disabled, so no further loads start here.
 */
package com.cc.ccfinance.ui.account;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.asynctask.CommonAsyncTask;
import com.cc.ccfinance.entity.CreditorPlanBean;
import com.cc.ccfinance.entity.CreditorPlanListBean;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.ui.base.InitHeaderActivity;
import com.cc.ccfinance.utils.ApiParams;
import com.cc.ccfinance.utils.JsonUtils;
import com.cc.ccfinance.utils.NetUtils;
import com.cc.ccfinance.utils.NumberUtils;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshBase;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshListView;
import com.fendafen.lib.utils.GenericAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 回款计划
 */
public class ReturnPlanActivity extends InitHeaderActivity {
	private PullToRefreshListView listView;
	private GenericAdapter<CreditorPlanBean> adapter;
	private List<CreditorPlanBean> plans;

	private View headerView;
	private TextView titleTxt, expectedReturnTxt, returnWayTxt,
			startTimeTxt, endTimeTxt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_return_plan);
		initWhiteHeader("回款计划");
		// initHeaderView must run first, because initListView adds headerView to the list.
		initHeaderView();
		initListView();
		new ReturnPlanLoadTask(this, true, true, R.string.string_loading_hard)
				.execute(new Void[0]);
	}

	private void initListView() {
		plans = new ArrayList<CreditorPlanBean>();
		listView = (PullToRefreshListView) findViewById(R.id.jl_listview);
		// DISABLED turns off both pull gestures, leaving the load started in onCreate as the only
		// source of rows; the header is added before any adapter is set, which older ListView
		// versions require.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		((ListView) listView.getRefreshableView()).addHeaderView(headerView);

	}

	private void initHeaderView() {
		headerView = getLayoutInflater().inflate(
				R.layout.layout_return_plan_headview, null);
		titleTxt = (TextView) headerView.findViewById(R.id.title_txt);
		expectedReturnTxt = (TextView) headerView
				.findViewById(R.id.expected_return_txt);
		returnWayTxt = (TextView) headerView.findViewById(R.id.return_way_txt);
		startTimeTxt = (TextView) headerView.findViewById(R.id.starttime_txt);
		endTimeTxt = (TextView) headerView.findViewById(R.id.endtime_txt);

		startTimeTxt.setText(getIntent().getStringExtra("buydate"));
		endTimeTxt.setText(getIntent().getStringExtra("plandate"));
		returnWayTxt.setText(getIntent().getStringExtra("plantypeN"));
		titleTxt.setText(getIntent().getStringExtra("title"));
		// lixi holds the expected return as a string and goes through NumberUtils.formatMoney; the
		// other extras are shown as given.
		expectedReturnTxt
				.setText(NumberUtils.formatMoney(getIntent().getStringExtra("lixi")));

	}

	private void initAdapter() {
		// Called from showPlans, so the adapter exists only after the first load finishes.
		if (adapter == null) {
			adapter = new GenericAdapter<CreditorPlanBean>(this, plans,
					R.layout.layout_creditor_plan_item, new ReturnPlanRowRenderer(
							this));
			listView.setAdapter(adapter);
		}
	}

	class ReturnPlanItemHolder {
		TextView dateView, principalView, interestView, statusView;
		LinearLayout root;
	}

	class ReturnPlanLoadTask extends CommonAsyncTask {

		final ReturnPlanActivity activity = ReturnPlanActivity.this;

		public ReturnPlanLoadTask(Context context, boolean showDialog,
				boolean isCanceledOnTouchOutside, int msgId) {
			super(context, showDialog, isCanceledOnTouchOutside, msgId);
		}

		@Override
		public int extractErrcode(Object result) {
			CreditorPlanListBean bean = (CreditorPlanListBean) result;
			return bean.getErrcode();
		}

		// the task is started with a Void[] array, so the cast holds
		@Override
		protected Object doInBackground(Object[] params) {
			return fetchPlans();
		}

		@Override
		protected void onPostExecute(Object result) {
			showPlans((CreditorPlanListBean) result);
		}

		protected CreditorPlanListBean fetchPlans(Void... params) {
			// Stays null when the request or JSON parsing throws; showPlans then shows an empty
			// list.
			CreditorPlanListBean bean = null;
			HashMap signedParams = ApiParams.buildSignedParams(
					ApiParams.SignType.STANDARD, "c6_get_creditor_plan",
					new ReturnPlanParamsFiller(this));
			try {
				String json = NetUtils.postHttps(CCApp.apiBaseUrl
						+ "c6_get_creditor_plan", signedParams, "utf-8");

				bean = (CreditorPlanListBean) JsonUtils.parseJson(json,
						CreditorPlanListBean.class);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return bean;
		}

		protected void showPlans(CreditorPlanListBean result) {
			// Lets CommonAsyncTask finish its own post-execute step with the raw result first.
			super.onPostExecute(result);
			if (adapter == null) {
				initAdapter();
			}
			// Rows are cleared on every result, so a null or failed load leaves the list empty
			// rather than stale.
			adapter.getItems().clear();
			if (result != null) {
				// This local list shadows the plans field, which stays the list the adapter was
				// built with.
				List<CreditorPlanBean> plans = result.getList();
				// A null or empty list adds nothing, and the header still shows.
				if (plans != null && plans.size() > 0) {
					adapter.getItems().addAll(plans);
				}
			}
			adapter.notifyDataSetChanged();
		}

	}

}
