/*
 * Lists the user's recharge records in a pull-to-refresh list with an attached empty view.
 * RechargeRecordTask requests the first page once in onCreate with a signed c1_get_recharges call.
 * On the main thread it clears the rows for page 1, adds each returned page and moves pageIndex
 * back when a page comes back empty or the request fails. Pull gestures go to
 * MyPrepaidRefreshListener, which is given the activity.
 */
package com.cc.ccfinance.ui.account;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.asynctask.CommonAsyncTask;
import com.cc.ccfinance.entity.RechargeRecordBean;
import com.cc.ccfinance.entity.RechargeRecordListBean;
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

public class MyPrepaidActivity extends InitHeaderActivity{
	

	private List<RechargeRecordBean> records;
	private GenericAdapter<RechargeRecordBean> adapter;
	/**
	 * The 1-based page of the current request; it starts at 1 and moves back by one when a page is
	 * empty or fails, so the same page is asked for again.
	 */
	int pageIndex;
	
	private PullToRefreshListView listView;
	
	public MyPrepaidActivity(){
		pageIndex = 1;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_project_detalis_items);
		initWhiteHeader("充值记录");
		
		initViews();
		initAdapter();
		// The first page is requested only here and not in onResume, so coming back to this page
		// does not reload the list.
		new RechargeRecordTask(this, true, true, R.string.string_loading_hard).execute();
	}
	
	/**
	 * 列表项数据适配器
	 */
	private void initAdapter() {
    	if (adapter == null) {
    		adapter = new GenericAdapter<RechargeRecordBean>(this, records,
    				R.layout.layout_record_wr_item, new MyPrepaidAdapterFiller(this));
    		listView.setAdapter(adapter);
    	}
    }
	
	private void initViews() {
		records = new ArrayList<RechargeRecordBean>();
		listView = (PullToRefreshListView) findViewById(R.id.jl_listview);
		//设置listview的emptyView样式并绑定
		EmptyViewUtils.attachEmptyView(this, listView.getRefreshableView());
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new MyPrepaidRefreshListener(this));
	}

	
	class RechargeViewHolder{
		TextView dateText,amountText, statusText;
	}
	
	class RechargeRecordTask extends CommonAsyncTask{

		final MyPrepaidActivity activity = MyPrepaidActivity.this;

		public RechargeRecordTask(Context context, boolean cancelable,
				boolean useProgressDialog, int dialogMesgId) {
			super(context, cancelable, useProgressDialog, dialogMesgId);
		}

		@Override
		public int extractErrcode(Object data) {
			RechargeRecordListBean  result = (RechargeRecordListBean) data;
			return result.getErrcode();
		}

		@Override
		protected Object doInBackground(Object... params) {
			RechargeRecordListBean  result  = null;
			// The request is signed with the STANDARD type, and its parameter values come from
			// MyPrepaidListParams, which receives this task.
			HashMap<String, String> paramMap = ApiParams.buildSignedParams(ApiParams.SignType.STANDARD, "c1_get_recharges", 
					new MyPrepaidListParams(RechargeRecordTask.this));
			//创建请求
			
			try { 
				//发送请求接收返回值
				String content = NetUtils.postHttps(CCApp.apiBaseUrl
						+ "c1_get_recharges", paramMap, "utf-8");
				result = (RechargeRecordListBean) JsonUtils.parseJson(content, RechargeRecordListBean.class);
			} catch (Exception e) {
				// Network or parse failures become a null result and take the failure branch in
				// onPostExecute.
				e.printStackTrace();
				
				result = null;
			}
			
			
			return result;			
		}

		@Override
		protected void onPostExecute(Object o) {
			RechargeRecordListBean result = (RechargeRecordListBean) o;
			super.onPostExecute(o);
			
			if (adapter == null) {
				initAdapter();
			}
			
			// Rows are cleared only when page 1 succeeds, so a failed refresh keeps the old list.
			if (pageIndex == 1 && result != null && result.getErrcode() == 0) {
				adapter.getItems().clear();
			}
			if (result != null && result.getErrcode() == 0) {//请求数据成功，用getList接收
				if (!"0".equals(result.getTotal())) {
					records = result.getList();
					adapter.getItems().addAll(records);	//绑定列表项			
				}else{
					if(adapter.isEmpty()) EmptyViewUtils.showEmptyDefault(listView.getRefreshableView());//请求数据为空显示空值
				}
				// Checked after both branches: an empty list on page 3, for example, sets
				// pageIndex back to 2 so the next pull-up tries page 3 again.
				if(result.getList().size() ==0) pageIndex--; //达到底部已经没有更多的列表数据需要加载了
			} else {//请求数据失败提示无数据
				// On page 1 this leaves pageIndex at 0.
				pageIndex--;//当加载数据不成功时页码减一
				ToastUtil.showRes(MyPrepaidActivity.this, R.string.string_no_data);
			}
			adapter.notifyDataSetChanged();
			listView.onRefreshComplete(); //结束刷新
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		
	}
	
}
