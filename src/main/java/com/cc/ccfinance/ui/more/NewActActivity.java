/*
 * Shows platform announcements (tab 0) and product announcements (tab 1) in one pull-to-refresh
 * list, and each tab has its own item list, adapter, page counter and read date. switchTab either
 * reattaches a tab's cached adapter or starts a load task for page 1. Each task posts a
 * "c1_get_sections" request whose page parameters come from a filler reading that tab's counter.
 * applyResult then merges the reply into the adapter, saves unseen items to the shared database
 * and reloads the read date. An item counts as read when its timestamp is at most the tab's read
 * date or its database row has state "1".
 */
package com.cc.ccfinance.ui.more;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.asynctask.CommonAsyncTask;
import com.cc.ccfinance.entity.HelpCommonBean;
import com.cc.ccfinance.entity.HelpCommonListBean;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.ui.base.InitHeaderActivity;
import com.cc.ccfinance.utils.ApiParams;
import com.cc.ccfinance.utils.EmptyViewUtils;
import com.cc.ccfinance.utils.JsonUtils;
import com.cc.ccfinance.utils.NetUtils;
import com.cc.ccfinance.utils.SharePrefsUtil;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshBase;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshListView;
import com.fendafen.lib.utils.GenericAdapter;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 平台公告 activity
 */
public class NewActActivity extends InitHeaderActivity implements
		View.OnClickListener {
	private TextView introduceText, ruleText, rightTextView;
	private LinearLayout noticeLayout, productLayout;
	private View line0View, line1View;
	private PullToRefreshListView listView;
	private ImageView backImageView;
	/**
	 * These are the backing lists handed to the adapters when they are first created; results are
	 * added and cleared through the adapter's getItems.
	 */
	private List<HelpCommonBean> sysItems = new ArrayList<HelpCommonBean>();
	private List<HelpCommonBean> productItems = new ArrayList<HelpCommonBean>();
	/**
	 * Holds the intent extra "mNewAcState"; only "1" opens the product tab.
	 */
	private String state;
	
	/** 平台公告已读最大日期 */
	long sysSetReadDate;
	/** 产品公告已读最大日期*/
	long productSetReadDate;
	
	/**
	 * Both adapters are created lazily by showSysList and showProductList and then reused, so each
	 * stays null until its tab is first shown; the listeners check for null.
	 */
	GenericAdapter<HelpCommonBean> sysAdapter;
	GenericAdapter<HelpCommonBean> productAdapter;
	/**
	 * Pages start at 1. Pull-up raises a counter before the request, and applyResult lowers it
	 * again on failure or an empty page: page 2 becomes 3, and an empty reply turns it back into
	 * 2.
	 */
	int sysPage = 1, productPage = 1;// 平台公告当前页、产品公告当前页
	/**
	 * 0 selects the platform list and 1 the product list; RefreshListener and MarkAllReadListener
	 * read it to pick the tab they act on.
	 */
	int tabIndex = 0;// 标签切换索引

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_act);
		initViews();
	}
	
	/**
	 * 刷新列表条目颜色
	 */
	@Override
	protected void onResume() {
		// Rebinding on return repaints titles that markAsRead flagged while the browser was open,
		// because the binders look up each item's database state as they draw it.
		super.onResume();
		if(productAdapter != null){
			productAdapter.notifyDataSetChanged();
		}
		if(sysAdapter != null){
			sysAdapter.notifyDataSetChanged();
		}
	}

	private void initViews() {
		backImageView = (ImageView) findViewById(R.id.back_imageview);
		rightTextView = (TextView) findViewById(R.id.right_textview);
		rightTextView.setOnClickListener(new MarkAllReadListener(this));
		// CCApp.db is shared across the app. It is created here, before switchTab, because the
		// load tasks save into it and the binders query it.
		if(CCApp.db == null){
			CCApp.db = DbUtils.create(this, CCApp.databaseName);
		}
		
		listView = (PullToRefreshListView) findViewById(R.id.jl_listview);
		
		EmptyViewUtils.attachEmptyView(this, listView.getRefreshableView());
		// BOTH enables pull-down and pull-up, which RefreshListener maps to reloading page 1 and
		// loading the next page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new RefreshListener(this));
		
		introduceText = (TextView) findViewById(R.id.introduce_txt);
		ruleText = (TextView) findViewById(R.id.rule_txt);
		noticeLayout = (LinearLayout) findViewById(R.id.notice_layout);
		productLayout = (LinearLayout) findViewById(R.id.product_layout);
		line0View = (View) findViewById(R.id.line0_view);
		line1View = (View) findViewById(R.id.line1_view);

		noticeLayout.setOnClickListener(this);
		productLayout.setOnClickListener(this);
		backImageView.setOnClickListener(this);

		/* 判断是否传入参数 */
		state = getIntent().getStringExtra("mNewAcState");
		// A missing extra or any other value falls through to the platform tab.
		if ("1".equals(state)) {
			switchTab(1);
		} else {
			switchTab(0);
		}
	}

	/** 显示平台公告 */
	private void showSysList() {
		if (sysAdapter == null) {
			sysAdapter = new GenericAdapter<HelpCommonBean>(NewActActivity.this, sysItems, R.layout.list_item_new_act,
					new SysItemViewBinder(this));
		}
		// Both tabs share one list view, so the adapter and click listener are set on every show;
		// the click listener indexes into this tab's items.
		listView.setAdapter(sysAdapter);
		listView.setOnItemClickListener(new SysItemClickListener(this));
	}

	/** 显示产品公告 */
	private void showProductList() {
		if (productAdapter == null) {
			productAdapter = new GenericAdapter<HelpCommonBean>(NewActActivity.this, productItems, R.layout.list_item_new_act,
					new ProductItemViewBinder(this));
		}
		listView.setAdapter(productAdapter);
		listView.setOnItemClickListener(new ProductItemClickListener(this));
	}

	/** 切换文本view */
	private void switchTab(int index) {
		tabIndex = index;
		// Both labels are reset and both underlines hidden before the chosen tab is highlighted.
		introduceText.setTextColor(getResources().getColor(R.color.black_translucent));
		ruleText.setTextColor(getResources().getColor(R.color.black_translucent));
		line0View.setVisibility(View.GONE);
		line1View.setVisibility(View.GONE);
		switch (index) {
		case 0:
			introduceText.setTextColor(getResources().getColor(R.color.text_dark_pink));
			line0View.setVisibility(View.VISIBLE);
			// A tab with no adapter or no items loads page 1 behind a cancelable loading dialog;
			// otherwise its cached items are shown again without a request.
			if (sysAdapter == null || sysAdapter.getItems().size() == 0) {
				sysPage = 1;
				new SysLoadTask(NewActActivity.this, true, true, R.string.string_loading_hard)
						.execute();
			} else {
				showSysList();
			}
			break;
		case 1:
			ruleText.setTextColor(getResources().getColor(R.color.text_dark_pink));
			line1View.setVisibility(View.VISIBLE);
			if (productAdapter == null || productAdapter.getItems().size() == 0) {
				productPage = 1;
				new ProductLoadTask(NewActActivity.this, true, true, R.string.string_loading_hard)
						.execute();
			} else {
				showProductList();
			}
			break;
		// Any other index falls back to the platform tab.
		default:
			switchTab(0);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		if (v == noticeLayout) {
			switchTab(0);
		} else if (v == productLayout) {
			switchTab(1);
		} else if (v == backImageView) {
			this.finish();
		} 
	}
	
	/** 将HelpCommonBean保存到数据库 */
	private void saveIfAbsent(HelpCommonBean bean){
		// Items are matched by timestamp, title and type together. An existing row is left
		// untouched, so its read state survives reloads of the same page, and a DbException is
		// printed and the item skipped.
		HelpCommonBean tempBean = findBean(bean.timestamp, bean.title, bean.type);
		if(tempBean == null){
			try {
				CCApp.db.save(bean);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}
	
	/** 将HelpCommonBean标记为已读并保存到数据库 */
	void markAsRead(HelpCommonBean bean){
		// There are three cases. With no row, the item is saved with state "1"; an unread row has
		// only its state column updated; a row already at "1" is left alone.
		HelpCommonBean tempBean = findBean(bean.timestamp, bean.title, bean.type);
		if(tempBean == null){
			try {
				bean.setState("1");
				CCApp.db.save(bean);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}else if(!"1".equals(tempBean.state)){
			try {
				tempBean.state = "1";
				CCApp.db.update(tempBean, "state");
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}
	
	/** 从数据库中查找HelpCommonBean */
	public HelpCommonBean findBean(Long timestamp, String title, String type){
		HelpCommonBean tempBean = null;
		try {
			// Returns the first row matching all three values, or null when there is none or the
			// query throws.
			tempBean = (HelpCommonBean) CCApp.db.findFirst(
					Selector.from(HelpCommonBean.class)
					.where("timestamp", "=", timestamp)
					.and("title", "=", title)
					.and("type", "=", type));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return tempBean;
	}

	
	/*******************************************************  内部类  *******************************************************/
	
	/** 查询产品公告 http */
	class ProductLoadTask extends CommonAsyncTask<Void, Integer, HelpCommonListBean> {
		/** 供请求参数回调读取当前页 */
		final NewActActivity activity = NewActActivity.this;

		/**
		 * The dialog and cancelable flags go to CommonAsyncTask: switchTab passes true for both,
		 * and RefreshListener passes false for the dialog.
		 */
		public ProductLoadTask(Context context, boolean dialog,
				boolean cancelable, int textId) {
			super(context, dialog, cancelable, textId);
		}
		
		@Override
		public int extractErrcode(HelpCommonListBean data) {
			return data.getErrcode();
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected HelpCommonListBean doInBackground(Void... params) {
			// Runs on the worker thread, so productPage is read through the filler at the moment
			// the parameters are built.
			return requestSections(params);
		}
		
		protected HelpCommonListBean requestSections(Void... params) {
			// The filler adds pn, size and code to the signed parameters. Any exception while
			// posting or parsing leaves data null, which applyResult treats as a failed load.
			HashMap<String, String> map = ApiParams.buildSignedParams(
					ApiParams.SignType.STANDARD, "c1_get_sections", new ProductPageParamsFiller(this));
			ApiParams.buildUrl(map);

			HelpCommonListBean data = null;
			try {
				String response = NetUtils.postHttps(
						CCApp.apiBaseUrl + "c1_get_sections", map, "utf-8");
				data = (HelpCommonListBean) JsonUtils.parseJson(response,
						HelpCommonListBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}
		
		protected void applyResult(HelpCommonListBean data){
			// onPostExecute is routed here, so the base onPostExecute is called directly to keep
			// its handling.
			super.onPostExecute(data);

			// A page-1 load attaches the product list, so a tab that is selected again shows it;
			// on the first load showProductList also creates the adapter.
			if (productAdapter == null || productPage == 1) {
				showProductList();
			}
			// Page 1 clears the list only when the request succeeds, so a failed pull-down keeps it.
			if (productPage == 1 && data != null && data.getErrcode() == 0) {
				productAdapter.getItems().clear();
			}
			// A load succeeds only when the result is non-null and its errcode is 0.
			if (data != null && data.getErrcode() == 0) {
				List<HelpCommonBean> newList = data.getList();
				if (newList != null && newList.size() > 0) {
					if(productPage == 1){
						// Only page 1 stores the first returned item's timestamp, under
						// "ProductReadDate".
						SharePrefsUtil.put(NewActActivity.this.context, "ProductReadDate", newList.get(0).getTimestamp());
					}
					for (int i = 0; i < newList.size(); i++) {
						HelpCommonBean tempBean = newList.get(i);
						// Type "1" marks product items, so the database lookups by timestamp,
						// title and type never match a platform item. It has to be set before
						// saveIfAbsent.
						tempBean.setType("1");
						saveIfAbsent(tempBean);
					}
					productAdapter.getItems().addAll(newList);
				} else {
					// An empty page undoes the pull-up increment, so the next pull-up asks for the
					// same page again.
					productPage--;
				}
				// total arrives as a string, and "0" shows the default empty view.
				if("0".equals(data.getTotal())){
					EmptyViewUtils.showEmptyDefault(listView.getRefreshableView());
				}
			} else {
				// A failed or unparsed reply also undoes the increment.
				productPage--;
			}
			
			// Reloaded so the binders compare against the latest mark-all-read date; it is 0 when
			// none has been stored.
			productSetReadDate = (Long) SharePrefsUtil.get(NewActActivity.this.context, "ProductSetReadDate", (long)0);
			
			productAdapter.notifyDataSetChanged();
			// Ends the pull indicator after every load, however the load was started.
			listView.onRefreshComplete();
		}

		@Override
		protected void onPostExecute(HelpCommonListBean data) {
			applyResult(data);
		}

	}
	
	/** listview Item View 容器 */
	class ViewHolder {
		/** title view */
		TextView titleView;
		/** time view */
		TextView timeView;
	}
	
	/** 查询平台公告 http */
	class SysLoadTask extends
			CommonAsyncTask<Void, Integer, HelpCommonListBean> {
		/** 供请求参数回调读取当前页 */
		final NewActActivity activity = NewActActivity.this;

		/**
		 * Works like ProductLoadTask but for the platform tab, using sysPage, SysPageParamsFiller,
		 * type "0" and the Sys preference keys.
		 */
		public SysLoadTask(Context context, boolean dialog,
				boolean cancelable, int textId) {
			super(context, dialog, cancelable, textId);
		}

		@Override
		public int extractErrcode(HelpCommonListBean data) {
			return data.getErrcode();
		}

		@Override
		protected HelpCommonListBean doInBackground(Void... params) {
			return requestSections(params);
		}

		protected HelpCommonListBean requestSections(Void... params) {
			// SysPageParamsFiller reads sysPage when these parameters are built.
			HashMap<String, String> map = ApiParams.buildSignedParams(
					ApiParams.SignType.STANDARD, "c1_get_sections", new SysPageParamsFiller(this));
			ApiParams.buildUrl(map);

			HelpCommonListBean data = null;
			try {
				String response = NetUtils.postHttps(
						CCApp.apiBaseUrl + "c1_get_sections", map, "utf-8");
				data = (HelpCommonListBean) JsonUtils.parseJson(response,
						HelpCommonListBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}

		protected void applyResult(HelpCommonListBean data){
			super.onPostExecute(data);

			// As with products, page 1 always reattaches the platform adapter and creates it on
			// the first load.
			if (sysAdapter == null || sysPage == 1) {
				showSysList();
			}
			// Page 1 clears the old items only when the request succeeds.
			if (sysPage == 1 && data != null && data.getErrcode() == 0) {
				sysAdapter.getItems().clear();
			}
			if (data != null && data.getErrcode() == 0) {
				List<HelpCommonBean> newList = data.getList();
				if (newList != null && newList.size() > 0) {
					if(sysPage == 1){
						SharePrefsUtil.put(NewActActivity.this.context, "SysReadDate", newList.get(0).getTimestamp());
					}
					for (int i = 0; i < newList.size(); i++) {
						HelpCommonBean tempBean = newList.get(i);
						// Type "0" tags platform items for the database lookups.
						tempBean.setType("0");
						saveIfAbsent(tempBean);
					}
					sysAdapter.getItems().addAll(newList);
				} else {
					// An empty page lowers sysPage back: a pull-up from 2 to 3 that returns
					// nothing leaves 2.
					sysPage--;
				}
				if("0".equals(data.getTotal())){
					EmptyViewUtils.showEmptyDefault(listView.getRefreshableView());
				}
			} else {
				sysPage--;
			}
			
			// Reloaded for the binders; it is 0 until a mark-all-read happens.
			sysSetReadDate = (Long) SharePrefsUtil.get(NewActActivity.this.context, "SysSetReadDate", (long)0);
			
			sysAdapter.notifyDataSetChanged();
			listView.onRefreshComplete();
		}

		@Override
		protected void onPostExecute(HelpCommonListBean data) {
			applyResult(data);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}
	
}
