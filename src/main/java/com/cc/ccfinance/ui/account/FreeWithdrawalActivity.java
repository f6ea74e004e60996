/*
 * Lists free-withdrawal tickets, either used or expired depending on the "usered" Intent extra, in
 * a pull-to-refresh list. The list is backed by a GenericAdapter that draws each row with
 * BonusItemRenderer. onCreate builds the views and adapter, resets pageNumber and starts
 * WithdrawalLoadTask, which posts a signed c9_get_withdrawtickets request. In handleResult the
 * task clears the adapter's rows on a successful first page and appends each non-empty page. The
 * expired view also offers a header link labelled as the used list.
 */
package com.cc.ccfinance.ui.account;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.asynctask.CommonAsyncTask;
import com.cc.ccfinance.entity.BonusBean;
import com.cc.ccfinance.entity.BonusListBean;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.ui.base.InitHeaderActivity;
import com.cc.ccfinance.utils.EmptyViewUtils;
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

public class FreeWithdrawalActivity extends InitHeaderActivity {

	private PullToRefreshListView listView;
	GenericAdapter<BonusBean> adapter;
	private List<BonusBean> withdrawalList;
	int pageNumber = 1;
	int selectedPosition = -1;
	/**
	 * Set in initViews and read again in handleResult to pick the empty-list message.
	 */
	Boolean isUsed = false;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_jiaxi);

		initViews();
		initAdapter();

		pageNumber = 1;
		WithdrawalLoadTask loadTask = new WithdrawalLoadTask(this, true, true, R.string.string_loading_hard);
		loadTask.execute(new Void[0]);
	}

	private void initViews() {
		isUsed = getIntent().getBooleanExtra("usered", false);
		if(isUsed){
			initWhiteHeader("已用免费提现券");
		}else{
			initWhiteHeader("过期免费提现券");
			// Only the expired view shows the right-hand link, so the used view has no header
			// action.
			rightText.setVisibility(View.VISIBLE);
			rightText.setText("已使用");
			rightText.setOnClickListener(new FreeWithdrawalClickListener(this));
		}
		
		withdrawalList = new ArrayList<BonusBean>();
		listView = (PullToRefreshListView) findViewById(R.id.jl_listview);
		
		// Attached once here; handleResult then sets the empty message and image for the current
		// mode on every result.
		EmptyViewUtils.attachEmptyView(FreeWithdrawalActivity.this, (AbsListView) listView.getRefreshableView());
		
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		// 设置监听，请求数据加载
		listView.setOnRefreshListener(new FreeWithdrawalRefreshListener(this));
		listView.setOnItemClickListener(new FreeWithdrawalItemClickListener(this));
	}

	private void initAdapter() {
		if (adapter == null) {
			// The adapter is built around withdrawalList. Later loads append through
			// adapter.getItems().
			adapter = new GenericAdapter<BonusBean>(this, withdrawalList, R.layout.list_item_fuli,
					new BonusItemRenderer(this));
			listView.setAdapter(adapter);
		}
	}

	class WithdrawalLoadTask extends CommonAsyncTask {
		final FreeWithdrawalActivity activity = FreeWithdrawalActivity.this;

		public WithdrawalLoadTask(Context cxt, boolean isShowProgress, boolean isCancel, int message) {
			super(cxt, isShowProgress, isCancel, message);
		}

		@Override
		public int extractErrcode(Object obj) {
			BonusListBean backInfo = (BonusListBean) obj;
			return backInfo.getErrcode();
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return doRequest();
		}

		protected BonusListBean doRequest(Void... arg0) {
			HashMap params;
			// The same endpoint name is used for signing and in the URL. A network or parse
			// exception is printed and yields null, which handleResult treats as a failure.
			params = ApiParams.buildSignedParams(ApiParams.SignType.STANDARD, "c9_get_withdrawtickets", new FreeWithdrawalParamsFiller(this));
			BonusListBean entity = null;
			try {
				String tempStr = NetUtils.postHttps(CCApp.apiBaseUrl + "c9_get_withdrawtickets", params, "utf-8");
				entity = (BonusListBean) JsonUtils.parseJson(tempStr, BonusListBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return entity;
		}

		@Override
		protected void onPostExecute(Object result) {
			handleResult((BonusListBean) result);
		}

		protected void handleResult(BonusListBean result) {
			super.onPostExecute(result);
			
			if(isUsed){
				EmptyViewUtils.showEmptyMessageWithImage(FreeWithdrawalActivity.this.context, (AbsListView) listView.getRefreshableView(), "您还没有已使用免费提现券哟", R.drawable.nojiaxiquan_bg);
			}else{
				EmptyViewUtils.showEmptyMessageWithImage(FreeWithdrawalActivity.this.context, (AbsListView) listView.getRefreshableView(), "您还没有过期免费提现券哟", R.drawable.nojiaxiquan_bg);
			}
			if (adapter == null) {
				initAdapter();
			}
			// The first page clears rows only when the request succeeds.
			if (pageNumber == 1 && result != null && result.getErrcode() == 0) {
				adapter.getItems().clear();
			}
			if (result != null && result.getErrcode() == 0) {
				
				// A total of "0" and an empty list both mean no more data and step pageNumber
				// back. Other pages are appended through adapter.getItems(), because
				// withdrawalList now refers to the page just received.
				if (!"0".equals(result.getTotal())) {
					withdrawalList = result.getList();
					if (withdrawalList.size() > 0) {
						adapter.getItems().addAll(withdrawalList);
					}else {
						pageNumber--;
					}
				} else {
					pageNumber--;
				}
				
			} else {
				// A null or non-zero-errcode response keeps the current rows, steps the page back
				// and shows a no-data toast.
				pageNumber--;
				ToastUtil.showRes(FreeWithdrawalActivity.this, R.string.string_no_data);
			}
			// Runs on every path, so the refresh indicator stops even after a failure.
			adapter.notifyDataSetChanged();
			listView.onRefreshComplete();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}

	class WithdrawalViewHolder {
		LinearLayout itemLayout;// 布局
		TextView amountText;// 加息劵：加息百分比；红包：面额
		TextView flagText;// 红包面额前的￥
		TextView percentText;
		TextView effectiveText;
		TextView[] ruleTexts;// ruleTexts[0]：投资起点（加息劵）或来源（红包），ruleTexts[1]：备注，ruleTexts[2]：过期时间

		TextView sourceText, expireText;
		TextView ruleTitle, freeText;
		RelativeLayout numLayout;
		RelativeLayout itemBackground;
	};
}
