/*
 * Shows a pull-to-refresh list of help entries under the header 理财问答, loaded once when the screen
 * opens. onCreate builds the list view and an adapter over an empty list, then starts
 * SectionsLoadTask. The task posts a signed c1_get_sections request in the background, parses the
 * JSON reply, then appends the rows to the adapter and stops the refresh indicator. Row drawing,
 * pull-to-refresh and item clicks are handled by helper objects that are given the activity.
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

public class AskActivity extends InitHeaderActivity {
	/**
	 * Starts empty and is handed to the adapter; applyResult later points it at each reply's list,
	 * while rows reach the screen only through adapter.getItems().
	 */
	private List<HelpCommonBean> items;
	// 下拉刷新
	private PullToRefreshListView listView;
	/**
	 * Page counter starting at 1; applyResult decrements it when a load brings no rows, so an
	 * error reply takes it from 1 to 0.
	 */
	int pageNo = 1;

	GenericAdapter<HelpCommonBean> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_project_detalis_items);

		initHeader("理财问答");
		initView();
		initAdapter();

		// Started only after initView and initAdapter, so the result has a list view and an
		// adapter to fill.
		new SectionsLoadTask(this, true, true, R.string.string_loading_hard).execute(new Void[0]);
	}

	private void initAdapter() {
		// The null check lets applyResult call this again without replacing the adapter or losing
		// its rows.
		if (adapter == null) {
			adapter = new GenericAdapter<HelpCommonBean>(this, items, R.layout.layout_simple_list_item, new AskItemRenderer(this));
			listView.setAdapter(adapter);
		}
	}

	private void initView() {
		items = new ArrayList<HelpCommonBean>();
		listView = (PullToRefreshListView) findViewById(R.id.jl_listview);
		// BOTH allows pulling from the top and from the bottom of the list.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new AskRefreshListener(this));
		listView.setOnItemClickListener(new AskItemClickListener(this));
	}

	/**
	 * AsyncTask，带进度框加载栏目列表
	 */
	class SectionsLoadTask extends CommonAsyncTask {
		final AskActivity activity = AskActivity.this;
		@Override
		public int extractErrcode(Object data) {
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
			// c1_get_sections is used both to sign the parameters and as the endpoint path
			// appended to CCApp.apiBaseUrl.
			HashMap paramsMap = ApiParams.buildSignedParams(ApiParams.SignType.STANDARD, "c1_get_sections", new AskParams(this));
			HelpCommonListBean logsBean = null;

			try {
				String respJson = NetUtils.postHttps(CCApp.apiBaseUrl + "c1_get_sections", paramsMap, "utf-8");
				logsBean = (HelpCommonListBean) JsonUtils.parseJson(respJson, HelpCommonListBean.class);
			} catch (Exception e) {
				// Network and parse errors are only printed, so the method returns null, which
				// applyResult treats as a failed load.
				e.printStackTrace();
			}

			return logsBean;
		}

		protected void applyResult(HelpCommonListBean result) {
			super.onPostExecute(result);
			if (adapter == null)
				initAdapter();

			// Rows are added only for a non-null reply with errcode 0 and a total other than "0";
			// errcode 0 with total "0" goes to the else branch, lowering pageNo from 1 to 0 and
			// showing the no-data toast.
			if (result != null && result.getErrcode() == 0 && !"0".equals(result.getTotal())) {
				items = result.getList();
				adapter.getItems().addAll(items);
				// A reply that passes the check but has an empty list adds nothing and still
				// lowers pageNo.
				if (result.getList().size() == 0) {
					pageNo--;
				}
			} else {
				pageNo--;
				ToastUtil.showRes(AskActivity.this, R.string.string_no_data);
			}
			// Runs on every outcome, so the list redraws and the refresh indicator stops even
			// after a failure.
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
