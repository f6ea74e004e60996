/*
 * Lists a user's freeze records under the header 冻结记录, with an empty-state view when there are
 * none. onCreate sets up the header, the list view, its empty view and an adapter over an empty
 * list, then starts FrozenLoadTask. The task posts a signed c1_get_freezerecord request in the
 * background and parses the reply into a FrozenListBean. When it finishes, it appends the records
 * or shows the empty view, adjusts pageNo and stops the refresh indicator. Rows are bound by
 * FrozenItemBinder, and pulls go to FrozenListRefreshListener.
 */
package com.cc.ccfinance.ui.old;

import android.content.Context;
import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.asynctask.CommonAsyncTask;
import com.cc.ccfinance.entity.FrozenBean;
import com.cc.ccfinance.entity.FrozenListBean;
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

public class FrozenListActivity extends InitHeaderActivity {
	/**
	 * Starts empty for the adapter; applyResult later points it at each reply's list, and the new
	 * rows are appended through adapter.getItems().
	 */
	private List<FrozenBean> items;
	// 下拉刷新
	private PullToRefreshListView listView;
	/**
	 * Page counter starting at 1, decremented by applyResult when a load returns no records or
	 * fails.
	 */
	int pageNo = 1;

	GenericAdapter<FrozenBean> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_project_detalis_items);

		initListView();
		initAdapter();

		// Runs after the list view and adapter exist, because applyResult writes into both.
		new FrozenLoadTask(this, true, true, R.string.string_loading_hard).execute(new Void[0]);
	}

	private void initListView() {
		// The header is set here rather than in onCreate, so it must stay ahead of any other
		// header use in this setup.
		initHeader("冻结记录");
		items = new ArrayList<FrozenBean>();
		listView = (PullToRefreshListView) findViewById(R.id.jl_listview);
		AbsListView lv = (AbsListView) listView.getRefreshableView();
		// The empty view is attached to the inner AbsListView returned by getRefreshableView, not
		// to the pull-to-refresh wrapper; applyResult shows it on that same view.
		EmptyViewUtils.attachEmptyView(FrozenListActivity.this, lv);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new FrozenListRefreshListener(this));
	}

	private void initAdapter() {
		// The null check keeps the first adapter, and its rows, when applyResult calls this again.
		if (adapter == null) {
			adapter = new GenericAdapter<FrozenBean>(this, items, R.layout.layout_project_detalis_part, new FrozenItemBinder(this));
			listView.setAdapter(adapter);
		}
	}

	/**
	 * AsyncTask，带进度框加载冻结记录
	 */
	class FrozenLoadTask extends CommonAsyncTask {
		final FrozenListActivity activity = FrozenListActivity.this;
		@Override
		public int extractErrcode(Object data) {
			// Casts the generic result and hands it to the typed overload below.
			return extractErrcode((FrozenListBean) data);
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return fetchRecords();
		}

		@Override
		protected void onPostExecute(Object result) {
			applyResult((FrozenListBean) result);
		}

		public FrozenLoadTask(Context context, boolean showProgressDialog, boolean cancelableTask, int messageId) {
			super(context, showProgressDialog, cancelableTask, messageId);
		}

		public int extractErrcode(FrozenListBean data) {
			return data.getErrcode();
		}

		@SuppressWarnings("rawtypes")
		protected FrozenListBean fetchRecords(Void... params) {
			// c1_get_freezerecord is used both to sign the parameters and as the endpoint path.
			HashMap paramsMap = ApiParams.buildSignedParams(ApiParams.SignType.STANDARD, "c1_get_freezerecord", new FrozenListParams(this));
			FrozenListBean productsBean = null;

			try {
				String respJson = NetUtils.postHttps(CCApp.apiBaseUrl + "c1_get_freezerecord", paramsMap, "utf-8");
				productsBean = (FrozenListBean) JsonUtils.parseJson(respJson, FrozenListBean.class);
			} catch (Exception e) {
				// Any network or JSON failure is printed, and the method returns null, which
				// applyResult handles as an error.
				e.printStackTrace();
			}

			return productsBean;
		}

		protected void applyResult(FrozenListBean result) {
			super.onPostExecute(result);
			if (adapter == null)
				initAdapter();

			// Unlike the help screens, a successful reply with total "0" is not an error here: it
			// brings no toast and shows the empty view only if the adapter has no rows yet.
			if (result != null && result.getErrcode() == 0) {
				if (!"0".equals(result.getTotal())) {
					items = result.getList();
					adapter.getItems().addAll(items);
				} else if (adapter.isEmpty()) {
					// When earlier rows exist, a "0" total leaves them on screen instead of
					// swapping in the empty view.
					EmptyViewUtils.showEmptyDefault((AbsListView) listView.getRefreshableView());
				}
				// Runs for every successful reply, so an errcode-0 reply with an empty list lowers
				// pageNo from 1 to 0 whatever its total.
				if (result.getList().size() == 0) {
					pageNo--;
				}
			} else {
				// A null reply or a nonzero errcode lowers pageNo and shows the no-data toast.
				pageNo--;
				ToastUtil.showRes(FrozenListActivity.this, R.string.string_no_data);
			}
			// Called on every path so the list redraws and the pull indicator is released.
			adapter.notifyDataSetChanged();
			listView.onRefreshComplete();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	class ItemHolder {
		TextView amountView;
		TextView dateView;
		TextView typeView;
		TextView statusView;
	}

}
