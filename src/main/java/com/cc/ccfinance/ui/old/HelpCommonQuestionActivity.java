/*
 * Shows the common-questions list under the header 常见问题, loaded from the server when the screen
 * opens. onCreate builds the pull-to-refresh list and an adapter over an empty list, then runs
 * SectionsLoadTask. Its background step posts a signed c1_get_sections request and parses it into
 * a HelpCommonListBean. Its post-execute step appends the rows, adjusts pageNo and ends the
 * refresh. Row binding, refresh and item clicks belong to helpers that receive the activity.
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

public class HelpCommonQuestionActivity extends InitHeaderActivity {
	/**
	 * Initially the empty list behind the adapter; later repointed to each reply's list, while new
	 * rows are appended via adapter.getItems().
	 */
	private List<HelpCommonBean> items;
	// 下拉刷新
	private PullToRefreshListView listView;
	/**
	 * Starts at 1 and drops by one whenever a load yields nothing.
	 */
	int pageNo = 1;

	GenericAdapter<HelpCommonBean> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_project_detalis_items);

		initHeader("常见问题");
		initView();
		initAdapter();

		// The list view and adapter are created first because the task's completion step fills
		// them.
		new SectionsLoadTask(this, true, true, R.string.string_loading_hard).execute(new Void[0]);
	}

	private void initAdapter() {
		// Reusing an existing adapter keeps rows already loaded when applyResult calls this
		// method.
		if (adapter == null) {
			adapter = new GenericAdapter<HelpCommonBean>(this, items, R.layout.layout_simple_list_item, new HelpCommonQuestionBinder(this));
			listView.setAdapter(adapter);
		}
	}

	private void initView() {
		items = new ArrayList<HelpCommonBean>();
		listView = (PullToRefreshListView) findViewById(R.id.jl_listview);
		// Mode BOTH enables pull gestures at both ends of the list.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new HelpCommonQuestionRefreshListener(this));
		listView.setOnItemClickListener(new HelpCommonQuestionItemClickListener(this));
	}

	/**
	 * AsyncTask，带进度框加载栏目列表
	 */
	class SectionsLoadTask extends CommonAsyncTask {
		final HelpCommonQuestionActivity activity = HelpCommonQuestionActivity.this;
		@Override
		public int extractErrcode(Object data) {
			// Narrows the untyped result to HelpCommonListBean and uses the typed overload.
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
			// The parameters are signed for c1_get_sections, the same name posted to below.
			HashMap paramsMap = ApiParams.buildSignedParams(ApiParams.SignType.STANDARD, "c1_get_sections", new HelpCommonQuestionParams(this));
			HelpCommonListBean logsBean = null;

			try {
				String respJson = NetUtils.postHttps(CCApp.apiBaseUrl + "c1_get_sections", paramsMap, "utf-8");
				logsBean = (HelpCommonListBean) JsonUtils.parseJson(respJson, HelpCommonListBean.class);
			} catch (Exception e) {
				// Failures are printed and swallowed; the null result is later treated as a failed
				// load.
				e.printStackTrace();
			}

			return logsBean;
		}

		protected void applyResult(HelpCommonListBean result) {
			// The base post-execute step runs before the list is touched.
			super.onPostExecute(result);
			if (adapter == null)
				initAdapter();

			// Needs a reply, errcode 0 and a total other than "0"; a reply with errcode 3, for
			// example, lowers pageNo to 0 and shows the no-data toast.
			if (result != null && result.getErrcode() == 0 && !"0".equals(result.getTotal())) {
				items = result.getList();
				adapter.getItems().addAll(items);
				// An accepted reply with zero rows still counts as empty and lowers pageNo.
				if (result.getList().size() == 0) {
					pageNo--;
				}
			} else {
				pageNo--;
				ToastUtil.showRes(HelpCommonQuestionActivity.this, R.string.string_no_data);
			}
			// Done whatever the outcome, so the view redraws and the pull animation finishes.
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
