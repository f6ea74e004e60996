/*
 * Shows a project on four tabs: a description web page, a paged buy record list, a paged repayment
 * plan list and a surety web page. The ProjectDetailBean from the launching intent supplies the
 * title, both links and the id used in list requests. Each list keeps a page counter that is
 * shared with its refresh listener and read by its task. The task's result handler creates the
 * adapter on first use, clears the rows for page 1 and appends new rows. It rolls the counter back
 * when a page brings nothing or fails.
 */
package com.cc.ccfinance.ui.product;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.asynctask.CommonAsyncTask;
import com.cc.ccfinance.entity.BuyRecordBean;
import com.cc.ccfinance.entity.BuyRecordListBean;
import com.cc.ccfinance.entity.CreditorPlanBean;
import com.cc.ccfinance.entity.CreditorPlanListBean;
import com.cc.ccfinance.entity.ProjectDetailBean;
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

public class ProductIntroActivity extends InitHeaderActivity implements View.OnClickListener{

	/**
	 * Set from the "project_bean" extra; onCreate reads its title at once, so the launching intent
	 * must supply it.
	 */
	ProjectDetailBean projectBean;
	private View descLine;
	private View recordLine;
	private View returnLine;
	private View suretyLine;
	private TextView descTabText;
	private TextView recordTabText;
	private TextView returnTabText;
	private TextView suretyTabText;
	private LinearLayout descTab;
	private LinearLayout recordTab;
	private LinearLayout returnTab;
	private LinearLayout suretyTab;
	private WebView descWebView;
	private WebView suretyWebView;
	private WebView unusedWebView;
	private PullToRefreshListView buyRecordList;
	private List<BuyRecordBean> buyRecords;
	private GenericAdapter<BuyRecordBean> buyRecordAdapter;
	private PullToRefreshListView returnPlanList;
	private List<CreditorPlanBean> returnPlans;
	private GenericAdapter<CreditorPlanBean> returnPlanAdapter;
	/**
	 * One-based page numbers for the two lists. The refresh listeners change them, and the result
	 * handlers decrement them when a request returns nothing or fails.
	 */
	int buyRecordPage = 1;
	int returnPlanPage = 1;
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.activity_product_intro);
		
		projectBean = (ProjectDetailBean) getIntent().getSerializableExtra("project_bean");
		initWhiteHeader(projectBean.getTitle());
		descTabText = (TextView) this.findViewById(R.id.textView0);
		recordTabText = (TextView) this.findViewById(R.id.textView1);
		returnTabText = (TextView) this.findViewById(R.id.textView2);
		suretyTabText = (TextView) this.findViewById(R.id.textView3);
		descTab = (LinearLayout) this.findViewById(R.id.linearlayout0);
		recordTab = (LinearLayout) this.findViewById(R.id.linearlayout1);
		returnTab = (LinearLayout) this.findViewById(R.id.linearlayout2);
		suretyTab = (LinearLayout) this.findViewById(R.id.linearlayout3);
		descLine = this.findViewById(R.id.line0_view);
		recordLine = this.findViewById(R.id.line1_view);
		returnLine = this.findViewById(R.id.line2_view);
		suretyLine = this.findViewById(R.id.line3_view);
		
		// The lists are set up before selectTab runs, because selectTab toggles their visibility
		// and may start their first load.
		initBuyRecordList();
		initReturnPlanList();
		descWebView = (WebView) this.findViewById(R.id.webview0);
		suretyWebView = (WebView) this.findViewById(R.id.webview1);
		
		descTab.setOnClickListener(this);
		recordTab.setOnClickListener(this);
		returnTab.setOnClickListener(this);
		suretyTab.setOnClickListener(this);
		
		if (TextUtils.isEmpty(projectBean.getSurety_link())) {
			suretyTab.setVisibility(View.GONE);
		}
		
		// The "index" extra picks the first tab and defaults to 0. A value outside 0 to 3 leaves
		// every content view invisible and no tab highlighted.
		selectTab(getIntent().getIntExtra("index", 0));
	}
	
	@Override
	public void onClick(View view) {
		if (view == descTab) {
			selectTab(0);
		} else if (view == recordTab) {
			selectTab(1);
		} else if (view == returnTab) {
			selectTab(2);
		} else if (view == suretyTab) {
			selectTab(3);
		}
	}
	
	/**
	 * Resets all four labels to black and hides every underline, then shows only the content for
	 * index and highlights its tab. The web tabs call loadUrl on every selection. The list tabs
	 * start a task with a loading dialog only while their adapter is still null, that is, until
	 * their first result has been handled.
	 */
	private void selectTab(int index) {
		descTabText.setTextColor(getResources().getColor(R.color.black));
		recordTabText.setTextColor(getResources().getColor(R.color.black));
		returnTabText.setTextColor(getResources().getColor(R.color.black));
		suretyTabText.setTextColor(getResources().getColor(R.color.black));
		descLine.setVisibility(View.GONE);
		recordLine.setVisibility(View.GONE);
		returnLine.setVisibility(View.GONE);
		suretyLine.setVisibility(View.GONE);
		descWebView.setVisibility(index == 0 ? View.VISIBLE : View.INVISIBLE);
		buyRecordList.setVisibility(index == 1 ? View.VISIBLE : View.INVISIBLE);
		returnPlanList.setVisibility(index == 2 ? View.VISIBLE : View.INVISIBLE);
		suretyWebView.setVisibility(index == 3 ? View.VISIBLE : View.INVISIBLE);
		switch (index) {
		case 0: 
			descTabText.setTextColor(getResources().getColor(R.color.text_dark_pink));
			descLine.setVisibility(View.VISIBLE);
			descWebView.loadUrl(projectBean.getDesc_link());
			break;
		case 1:
			recordTabText.setTextColor(getResources().getColor(R.color.text_dark_pink));;
			recordLine.setVisibility(View.VISIBLE);
			if(buyRecordAdapter == null) {
				new BuyRecordTask(context, true, true, R.string.string_loading_hard).execute();
			}
			break;
		case 2:
			returnTabText.setTextColor(getResources().getColor(R.color.text_dark_pink));
			returnLine.setVisibility(View.VISIBLE);
			
			if(returnPlanAdapter == null) {
				new CreditorPlanTask(context, true, true, R.string.string_loading_hard).execute();
			}
			break;
		case 3:
			suretyTabText.setTextColor(getResources().getColor(R.color.text_dark_pink));
			suretyLine.setVisibility(View.VISIBLE);
			suretyWebView.loadUrl(projectBean.getSurety_link());
			break;
		}
	}
	
	/**
	 * Creates the adapter once over buyRecords with BuyRecordViewBinder and attaches it. It is
	 * called from the result handler, so the adapter exists only after the first response.
	 */
	private void initBuyRecordAdapter() {
		if(buyRecordAdapter == null) {
			buyRecordAdapter = new GenericAdapter<BuyRecordBean>(this, buyRecords, R.layout.layout_project_detalis_part, new BuyRecordViewBinder(this));
			buyRecordList.setAdapter(buyRecordAdapter);
		}
	}
	/**
	 * Prepares the buy record list without an adapter. It attaches an empty view to the inner
	 * ListView, enables both pull directions and lets BuyRecordRefreshListener drive paging.
	 */
	private void initBuyRecordList() {
		buyRecords = new ArrayList<BuyRecordBean>();
		buyRecordList = (PullToRefreshListView) this.findViewById(R.id.buy_record_listview);
		EmptyViewUtils.attachEmptyView(this, buyRecordList.getRefreshableView());
		buyRecordList.setMode(PullToRefreshBase.Mode.BOTH);
		buyRecordList.setOnRefreshListener(new BuyRecordRefreshListener(this));
	}
	
	private void initReturnPlanAdapter() {
		if(returnPlanAdapter == null) {
			returnPlanAdapter = new GenericAdapter<CreditorPlanBean>(this, returnPlans, R.layout.list_item_return_plan, new CreditorPlanViewBinder(this));
			returnPlanList.setAdapter(returnPlanAdapter);
		}
	}
	private void initReturnPlanList() {
		returnPlans = new ArrayList<CreditorPlanBean>();
		returnPlanList = (PullToRefreshListView) this.findViewById(R.id.return_record_listview);
		EmptyViewUtils.attachEmptyView(this, returnPlanList.getRefreshableView());
		returnPlanList.setMode(PullToRefreshBase.Mode.BOTH);
		returnPlanList.setOnRefreshListener(new CreditorPlanRefreshListener(this));
	}
	
	/**
	 * Loads one page of buy records in the background and merges it into the list in
	 * onPostExecute.
	 */
	class BuyRecordTask extends CommonAsyncTask<Void, Void, BuyRecordListBean> {

		public BuyRecordTask(Context context, boolean needShowDialog, boolean needCancelable, int msgId) {
			super(context, needShowDialog, needCancelable, msgId);
		}
		
		@Override
		public int extractErrcode(BuyRecordListBean result) {
			return result.getErrcode();
		}
		
		@Override
		protected BuyRecordListBean doInBackground(Void... params) {
			return requestBuyRecords(params);
			
		}

		/**
		 * 获取购买记录
		 */
		protected BuyRecordListBean requestBuyRecords(Void... params) {
			/** 创建API请求参数 */
			HashMap<String, String> p = ApiParams.buildSignedParams(ApiParams.SignType.STANDARD, "c1_get_buys",
					new ApiParams.ParamsFiller() {
						@Override
						public void fill(HashMap<String, String> params) {
							// Asks for page buyRecordPage of this project's records, 10 rows per
							// page; the counter's value is taken when these parameters are filled.
							params.put("debtid", projectBean.getId());
							params.put("pn", String.valueOf(buyRecordPage));
							params.put("size", "10");
						}
					});
			BuyRecordListBean buyRecordsBean = null;
			try {
				// Any network or parsing exception is printed and the method returns null, which
				// the result handler treats like an error response.
				String res = NetUtils.postHttps(CCApp.apiBaseUrl + "c1_get_buys", p, "utf-8");
				buyRecordsBean = (BuyRecordListBean) JsonUtils.parseJson(res, BuyRecordListBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return buyRecordsBean;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(BuyRecordListBean result) {
			handleBuyRecords(result);
		}

		protected void handleBuyRecords(BuyRecordListBean res) {
			// Runs the base class's post-execute step first, since onPostExecute is overridden to
			// route here.
			super.onPostExecute(res);

			if (buyRecordAdapter == null) {
				initBuyRecordAdapter();
			}

			// Page 1 means a refresh, so old rows are dropped before the new page is added; later
			// pages append.
			if (buyRecordPage == 1) {
				buyRecordAdapter.getItems().clear();
			}

			if (res != null && res.getErrcode() == 0) {
				// total is compared as a string. Anything other than "0" appends the returned
				// rows, while "0" shows the empty message only if no rows remain.
				if (!"0".equals(res.getTotal())) {
					buyRecords = res.getList();
					buyRecordAdapter.getItems().addAll(buyRecords);// 添加条目
				} else {
					if(buyRecordAdapter.isEmpty()) {
						// 设置空功能和布局
						EmptyViewUtils.showEmptyMessageWithImage(context, buyRecordList.getRefreshableView(), "亲，赶紧购买坐沙发吧", R.drawable.no_buy_record_bg);
					}
				}
				// Example: a pull-up moves the page from 2 to 3; if page 3 comes back empty the
				// counter returns to 2, so the next pull-up asks for page 3 again.
				if (res.getList().size()==0) buyRecordPage--;
			} else {
				// A null result or a nonzero errcode also undoes the page change and shows a
				// no-data toast.
				buyRecordPage--;
				ToastUtil.showRes(context, R.string.string_no_data);	
			}
			// Both calls run on every path, so the list redraws and the pull gesture is ended
			// whatever the result.
			buyRecordAdapter.notifyDataSetChanged();
			buyRecordList.onRefreshComplete();
		}
	}
	
	/**
	 * Same flow as BuyRecordTask for repayment plans, using returnPlanPage, the "c1_get_debt_plan"
	 * action and a different empty message.
	 */
	class CreditorPlanTask extends CommonAsyncTask<Void, Void, CreditorPlanListBean> {

		public CreditorPlanTask(Context context, boolean needShowDialog, boolean needCancelable, int msgId) {
			super(context, needShowDialog, needCancelable, msgId);
		}
		
		@Override
		public int extractErrcode(CreditorPlanListBean result) {
			return result.getErrcode();
		}
		
		@Override
		protected CreditorPlanListBean doInBackground(Void... params) {
			return requestCreditorPlans(params);
			
		}

		/**
		 * 获取回款计划
		 */
		protected CreditorPlanListBean requestCreditorPlans(Void... params) {
			/** 创建API请求参数 */
			HashMap<String, String> p = ApiParams.buildSignedParams(ApiParams.SignType.STANDARD, "c1_get_debt_plan",
					new ApiParams.ParamsFiller() {
						@Override
						public void fill(HashMap<String, String> params) {
							params.put("debtid", projectBean.getId());
							params.put("pn", String.valueOf(returnPlanPage));
							params.put("size", "10");
						}
					});
			ApiParams.buildUrl(p);
			CreditorPlanListBean creditorPlansBean = null;
			try {
				String res = NetUtils.postHttps(CCApp.apiBaseUrl + "c1_get_debt_plan", p, "utf-8");
				creditorPlansBean = (CreditorPlanListBean) JsonUtils.parseJson(res, CreditorPlanListBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return creditorPlansBean;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(CreditorPlanListBean result) {
			handleCreditorPlans(result);
		}

		protected void handleCreditorPlans(CreditorPlanListBean res) {
			super.onPostExecute(res);

			if (returnPlanAdapter == null) {
				initReturnPlanAdapter();
			}

			if (returnPlanPage == 1) {
				returnPlanAdapter.getItems().clear();
			}

			if (res != null && res.getErrcode() == 0) {
				if (!"0".equals(res.getTotal())) {
					returnPlans = res.getList();
					returnPlanAdapter.getItems().addAll(returnPlans);// 添加条目
				} else {
					if(returnPlanAdapter.isEmpty()) {
						// 设置空功能和布局
						EmptyViewUtils.showEmptyMessageWithImage(context, returnPlanList.getRefreshableView(), "亲，暂无记录哟", R.drawable.no_buy_record_bg);
					}
				}
				// Same rollback as the buy record list: an empty page returns returnPlanPage to
				// its previous value.
				if (res.getList().size()==0) returnPlanPage--;
			} else {
				returnPlanPage--;
				ToastUtil.showRes(context, R.string.string_no_data);	
			}
			returnPlanAdapter.notifyDataSetChanged();
			returnPlanList.onRefreshComplete();
		}
	}
	
	/**
	 * Caches the three text views of one buy record row; BuyRecordViewBinder stores it in the row
	 * view's tag.
	 */
	class BuyRecordHolder {
		TextView amountText;
		TextView mobileText;
		TextView dateText;
	}
	
	/**
	 * Caches the views of one repayment plan row, including the layout that receives the per-row
	 * click listener.
	 */
	class CreditorPlanHolder {
		TextView principalText;
		TextView interestText;
		TextView dateText;
		TextView stateText;
		TextView seqText;
		ImageView stateIcon;
		LinearLayout itemLayout;
	}
}
