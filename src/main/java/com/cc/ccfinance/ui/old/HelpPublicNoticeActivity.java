/*
 * Shows the announcements list under the header 示例公告, fetched when the activity starts. onCreate
 * builds the pull-to-refresh list and an adapter over an empty list, then executes
 * SectionsLoadTask. In the background the task posts a signed c1_get_sections request and parses a
 * HelpCommonListBean. On completion it appends rows, adjusts pageNo and stops the refresh.
 * Binding, refresh and clicks go to helper objects that are given this activity.
 */
package com.cc.ccfinance.ui.old;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.asynctask.CommonAsyncTask;
import com.cc.ccfinance.entity.HelpCommonBean;
import com.cc.ccfinance.entity.HelpCommonListBean;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.ui.base.InitHeaderActivity;
import com.cc.ccfinance.utils.ApiParams;
import com.cc.ccfinance.utils.JsonUtils;
import com.cc.ccfinance.utils.NetUtils;
import com.cc.ccfinance.utils.ToastUtil;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshBase;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshListView;
import com.fendafen.lib.utils.GenericAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HelpPublicNoticeActivity extends InitHeaderActivity {
	/**
	 * The empty list the adapter starts from; applyResult later points it at reply lists, and new
	 * rows go in through adapter.getItems().
	 */
	private List<HelpCommonBean> items;
	// 下拉刷新
	private PullToRefreshListView listView;
	/**
	 * Paging counter, 1 at start, decremented when a load returns nothing usable.
	 */
	int pageNo = 1;

	GenericAdapter<HelpCommonBean> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_project_detalis_items);

		initHeader("示例公告");
		initView();
		initAdapter();

		// Runs last so the list view and adapter exist before results arrive.
		new SectionsLoadTask(this, true, true, R.string.string_loading_hard).execute(new Void[0]);
	}

	private void initAdapter() {
		// Guarded so later calls from applyResult keep the current adapter.
		if (adapter == null) {
			adapter = new GenericAdapter<HelpCommonBean>(this, items, R.layout.layout_simple_list_item, new HelpPublicNoticeBinder(this));
			listView.setAdapter(adapter);
		}
	}

	private void initView() {
		items = new ArrayList<HelpCommonBean>();
		listView = (PullToRefreshListView) findViewById(R.id.jl_listview);
		// BOTH turns on pulling from either end of the list.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new HelpPublicNoticeRefreshListener(this));
		listView.setOnItemClickListener(new HelpPublicNoticeItemClickListener(this));
	}

	/**
	 * AsyncTask，带进度框加载栏目列表
	 */
	class SectionsLoadTask extends CommonAsyncTask {
		final HelpPublicNoticeActivity activity = HelpPublicNoticeActivity.this;
		@Override
		public int extractErrcode(Object data) {
			// Casts the raw result and passes it to the typed overload.
			return extractErrcode((HelpCommonListBean) data);
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return fetchSections();
		}

		@Override
		protected void onPostExecute(Object result) {
			applyResult((HelpCommonListBean) result);
		}

		public SectionsLoadTask(Context context, boolean showProgressDialog, boolean cancelableTask, int messageId) {
			super(context, showProgressDialog, cancelableTask, messageId);
		}

		public int extractErrcode(HelpCommonListBean data) {
			return data.getErrcode();
		}

		@SuppressWarnings("rawtypes")
		protected HelpCommonListBean fetchSections(Void... params) {
			// The endpoint name c1_get_sections serves both to sign the parameters and as the path
			// posted to.
			HashMap paramsMap = ApiParams.buildSignedParams(ApiParams.SignType.STANDARD, "c1_get_sections", new HelpPublicNoticeParams(this));
			ApiParams.buildUrl(paramsMap);
			HelpCommonListBean logsBean = null;

			try {
				String respJson = NetUtils.postHttps(CCApp.apiBaseUrl + "c1_get_sections", paramsMap, "utf-8");
				logsBean = (HelpCommonListBean) JsonUtils.parseJson(respJson, HelpCommonListBean.class);
			} catch (Exception e) {
				// On any failure the exception is printed and null is returned, which counts as a
				// failed load.
				e.printStackTrace();
			}

			return logsBean;
		}

		protected void applyResult(HelpCommonListBean result) {
			// Base completion handling runs first.
			super.onPostExecute(result);
			if (adapter == null)
				initAdapter();

			// Rows appear only when the reply exists, errcode is 0 and total is not "0"; a null
			// reply instead lowers pageNo from 1 to 0 and shows the no-data toast.
			if (result != null && result.getErrcode() == 0 && !"0".equals(result.getTotal())) {
				items = result.getList();
				adapter.getItems().addAll(items);
				// Zero rows in an accepted reply also lowers pageNo.
				if (result.getList().size() == 0) {
					pageNo--;
				}
			} else {
				pageNo--;
				ToastUtil.showRes(HelpPublicNoticeActivity.this, R.string.string_no_data);
			}
			// Called on every path so the list refreshes and the pull indicator stops.
			adapter.notifyDataSetChanged();
			listView.onRefreshComplete();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	class TitleHolder {
		TextView titleView;
	}
}
