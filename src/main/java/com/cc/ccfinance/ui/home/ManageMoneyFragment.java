/*
 * Shows the user's investments in a pull-to-refresh list, filled page by page from the
 * c6_get_MyInvest API. The page counter is shared: the refresh listener sets or advances it, the
 * request filler reads it, and the load task steps it back when a load fails or comes back empty.
 * Rows are bound by InvestBinder, and its button listeners call back into openLink and
 * showFullBidHint.
 */
package com.cc.ccfinance.ui.home;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.asynctask.CommonAsyncTask;
import com.cc.ccfinance.entity.InvestBean;
import com.cc.ccfinance.entity.InvestListBean;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.ui.base.PageTrackFragment;
import com.cc.ccfinance.utils.ApiParams;
import com.cc.ccfinance.utils.EmptyViewUtils;
import com.cc.ccfinance.utils.JsonUtils;
import com.cc.ccfinance.utils.NetUtils;
import com.cc.ccfinance.utils.ToastUtil;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshBase;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshListView;
import com.fendafen.lib.utils.GenericAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ManageMoneyFragment extends PageTrackFragment {
	private View rootView;
	private PullToRefreshListView listView;
	private List<InvestBean> investList;
	/**
	 * Package-visible so the binder, the item click listener and the load task can reach the
	 * shared item list.
	 */
	GenericAdapter<InvestBean> adapter;
	Context context;
	DecimalFormat percentFormat = new DecimalFormat("#0.0");
	/**
	 * One-based page for the next request; pull-down sets it to 1 and pull-up increments it before
	 * the load starts.
	 */
	int page = 1;
	/**
	 * Static, so its value is shared across every instance; the item click listener resets it to
	 * false.
	 */
	public static boolean itemClicked = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.layout_listview_divider_0, null);
		context = getActivity();
		initViews();
		initAdapter();
		// The first load shows its loading indicator at once, unlike refresh loads, which pass
		// false.
		new LoadInvestTask(context, true, true, R.string.string_loading_hard)
				.execute();
		return rootView;
	}

	private void initViews() {
		listView = (PullToRefreshListView) rootView
				.findViewById(R.id.jl_listview);
		investList = new ArrayList<InvestBean>();
		EmptyViewUtils.attachEmptyView(context, listView.getRefreshableView());
		// BOTH turns on pull-down to refresh and pull-up to load more.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new InvestRefreshListener(this));
	}

	private void initAdapter() {
		// The guard keeps a second call from replacing the adapter and losing loaded items.
		if (adapter == null) {
			adapter = new GenericAdapter<InvestBean>(context, investList,
					R.layout.list_item_manage_money, new InvestBinder(this));
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new InvestItemClickListener(this));
		}
	}

	final void showFullBidHint() {
		FullBidDialog dialog = new FullBidDialog(this, context, "提示",
				"请满标后再来查看!", "确认");
		dialog.showDialog();
	}

	/**
	 * Opens a link through any app that handles ACTION_VIEW; if none is installed, a toast appears
	 * instead of a crash.
	 */
	void openLink(String link) {
		try {
			Intent linkIntent = new Intent();
			linkIntent.setAction(Intent.ACTION_VIEW);
			linkIntent.setData(Uri.parse(link));
			startActivity(linkIntent);
		} catch (ActivityNotFoundException e) {
			ToastUtil.show(context, "没有可查看的应用");
		}
	}

	class LoadInvestTask extends CommonAsyncTask<Void, Void, InvestListBean> {
		// outer fragment, read by InvestListParams
		final ManageMoneyFragment fragment = ManageMoneyFragment.this;

		public LoadInvestTask(Context context, boolean showLoadingAtCreate,
				boolean cancelable, int textResId) {
			super(context, showLoadingAtCreate, cancelable, textResId);
		}

		@Override
		public int extractErrcode(InvestListBean result) {
			return result.getErrcode();
		}

		/**
		 * Builds the signed parameters, posts them over HTTPS and parses the JSON; any exception
		 * in posting or parsing yields null, which onLoadFinished treats as a failure.
		 */
		protected InvestListBean fetchInvestList(Void... args) {
			HashMap<String, String> params = ApiParams.buildSignedParams(
					ApiParams.SignType.STANDARD, "c6_get_MyInvest",
					new InvestListParams(this));
			InvestListBean result;
			try {
				String response = NetUtils.postHttps(CCApp.apiBaseUrl
						+ "c6_get_MyInvest", params, "utf-8");
				result = (InvestListBean) JsonUtils.parseJson(response,
						InvestListBean.class);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}
			return result;
		}

		@Override
		protected InvestListBean doInBackground(Void... args) {
			return fetchInvestList(args);
		}

		@Override
		protected void onPostExecute(InvestListBean result) {
			onLoadFinished(result);
		}

		/**
		 * Merges a loaded page into the list and fixes the page counter. It runs the base class's
		 * post-execute handling first, then updates the list and ends the refresh animation on
		 * every path.
		 */
		protected void onLoadFinished(InvestListBean result) {
			super.onPostExecute(result);
			EmptyViewUtils.showEmptyDefault(listView.getRefreshableView());
			if (adapter == null) {
				initAdapter();
			}
			// Only a successful page 1 clears the old items; later pages are appended after what
			// is already shown.
			if (page == 1 && result != null && result.getErrcode() == 0) {
				adapter.getItems().clear();
			}
			if (result != null && result.getErrcode() == 0) {
				// A total of "0" or null adds nothing and leaves the page counter unchanged.
				if (!"0".equals(result.getTotal()) && result.getTotal() != null) {
					investList = result.getList();
					if (investList.size() > 0) {
						adapter.getItems().addAll(investList);
					} else {
						// An empty page steps the counter back, so a later pull-up asks for the
						// same page again: page 3 empty gives 2, and the next pull-up asks for 3
						// again.
						page--;
					}
				}
			} else {
				// On a null result or a nonzero errcode the counter steps back as well; a failed
				// first load leaves it at 0, and the next pull-up or pull-down brings it back to
				// 1.
				page--;
				ToastUtil.showRes(context, R.string.string_no_data);
			}
			// Runs on every path so the list redraws and the pull indicator stops even after a
			// failure.
			adapter.notifyDataSetChanged();
			listView.onRefreshComplete();
		}
	}

	/**
	 * Caches a row's child views; it is non-static, so it can only be created through a fragment
	 * instance.
	 */
	class InvestViewHolder {
		TextView rate;
		TextView amount;
		TextView title;
		TextView buyTime;
		TextView endTime;
		TextView state;
		TextView seq;// 期数

		TextView hadInterestText;// 已收利息
		TextView unHadInterestText;// 未收利息
		TextView hadPrincipalText;// 已收本金

		TextView contractButton;
		TextView repaymentPlanButton;

		TextView rateCoupon;
	}

}
