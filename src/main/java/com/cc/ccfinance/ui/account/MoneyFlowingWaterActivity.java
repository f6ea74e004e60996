/*
 * Shows the user's cash-flow history as a pull-to-refresh list. The list sits under a header that
 * holds the balance, a pending-withdrawal tip and the recharge and withdraw buttons, and a filter
 * panel opens from the header's right text. Each onResume starts three background tasks: user info
 * for the balance, the first page of cash flow, and the amount of withdrawals still being
 * processed. MoneyFlowTask adds each page to the adapter's items and moves pageIndex back when a
 * page brings nothing or the request fails. Recharge and withdraw both go through isWithdrawReady,
 * and withdraw first asks the server whether a bank-card change is under review.
 */
package com.cc.ccfinance.ui.account;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.asynctask.CommonAsyncTask;
import com.cc.ccfinance.asynctask.GetInfoAsyncTask;
import com.cc.ccfinance.entity.ModifyBankDtaBean;
import com.cc.ccfinance.entity.MoneyFlowBean;
import com.cc.ccfinance.entity.MoneyFlowListBean;
import com.cc.ccfinance.entity.ProcessingWithdrawAmountBean;
import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.ui.account.input.RechargeMonetaryActivity;
import com.cc.ccfinance.ui.account.input.WithdrawDepositActivity;
import com.cc.ccfinance.ui.account.verify.IDCardVerifyActivity;
import com.cc.ccfinance.ui.account.verify.SetBankCardActivity;
import com.cc.ccfinance.ui.account.verify.SetTradePwdActivity;
import com.cc.ccfinance.ui.base.InitHeaderActivity;
import com.cc.ccfinance.utils.ApiParams;
import com.cc.ccfinance.utils.AppLogger;
import com.cc.ccfinance.utils.JsonUtils;
import com.cc.ccfinance.utils.NetUtils;
import com.cc.ccfinance.utils.NumberUtils;
import com.cc.ccfinance.utils.ToastUtil;
import com.cc.ccfinance.view.BaseDialog2;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshBase;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshListView;
import com.fendafen.lib.utils.GenericAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 账户管理，资金流水，expense、income、total
 */
public class MoneyFlowingWaterActivity extends InitHeaderActivity implements View.OnClickListener {
	
	/**
	 * 资金明细，交易类型，1：收入，-1：支出
	 */
	private static final String TYPE_INCOME = "1";
	/**
	 * TYPE_INCOME and TYPE_EXPENSE each select one direction of money; TYPE_ALL is the default
	 * filter set in the constructor and is chosen again by the total option.
	 */
	private static final String TYPE_EXPENSE = "-1";
	private static final String TYPE_ALL = "";
	
	/**
	 * 交易状态 status
	 */
	private static final String STATUS_CODE_65 = "65";
	private static final String STATUS_CODE_51 = "51";
	private static final String STATUS_CODE_50 = "50";
	/**
	 * Holds the list given to the adapter when it is built; MoneyFlowTask later points this field
	 * at each fetched page, while rows are added through adapter.getItems().
	 */
	private List<MoneyFlowBean> moneyFlowList;
	private GenericAdapter<MoneyFlowBean> adapter;

	/**
	 * 提现提示信息
	 */
	private LinearLayout tipsLayout;
	
	private RelativeLayout withdrawLayout, rechargeLayout;
	private TextView hintText, totalText, rechargeText, withdrawText;
	private RelativeLayout popLayout;
	private PullToRefreshListView listView;
	
	/**
	 * The 1-based page of the current cash-flow request. It is reset to 1 on resume and on each
	 * filter change, and moved back by one when a page yields no rows or the request fails, so the
	 * same page is asked for again.
	 */
	int pageIndex;
	String filterType;
	/**
	 * True while the filter panel is visible; onClick toggles it, and reloadWithFilter or a tap on
	 * the panel clears it, keeping it in step with popLayout's visibility.
	 */
	private boolean filterShown;
	private View headerView;
	TextView balanceText;
	BaseDialog2 tipDialog ;
	AlertDialog alertDialog;
	public MoneyFlowingWaterActivity(){
		pageIndex = 1;
		filterType = TYPE_ALL;
		filterShown = false;
		tipDialog = null;
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_waterflow_list);
		initHeader("资金流水");
		
		// Order matters: initViews finds listView and the filter texts, initAdapter needs
		// listView, and initHeaderView registers clicks on those filter texts and adds its header
		// to listView.
		initViews();
		initAdapter();
		initHeaderView();		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//查询用户信息
		new GetInfoAsyncTask(context, false, true, R.string.string_loading_hard,
				new MoneyFlowingBalanceCallback(MoneyFlowingWaterActivity.this)).execute();
		//得到流水信息
		pageIndex = 1;
		// pageIndex was reset just above, so this task's result clears the old rows and the page
		// shows a fresh first page on every return; the three tasks run independently and may
		// finish in any order.
		new MoneyFlowTask(this, true, true, R.string.string_loading_hard).execute();
		
		//查询提现中金额
		new ProcessingWithdrawTask(this, false, true, R.string.string_loading_hard).execute();
		
	}



	private void initAdapter() {
    	// The null check means the adapter is built only once; MoneyFlowTask also calls this if
    	// the adapter is still missing when a result arrives.
    	if (adapter == null) {
    		adapter = new GenericAdapter<MoneyFlowBean>(this, moneyFlowList,
    				R.layout.layout_waterflow_item, new MoneyFlowingAdapterFiller(this));
    		listView.setAdapter(adapter);
    	}
    }
	
	private void initHeaderView() {
		
		headerView = getLayoutInflater().inflate(R.layout.waterflow_headview_layout, null);
		tipsLayout = (LinearLayout) headerView.findViewById(R.id.tips_layout);
		// Replaces the hint view found in initViews with the one inside the header, so the
		// pending-withdrawal text is written into the header.
		hintText = (TextView) headerView.findViewById(R.id.hint_txt);
		
		withdrawLayout = (RelativeLayout) headerView.findViewById(R.id.withdraw_deposit);
		rechargeLayout = (RelativeLayout) headerView.findViewById(R.id.recharge_btn);
		
		balanceText = (TextView) headerView.findViewById(R.id.balance_textview);
		// Shows the balance already held in UserInfo; a newer value comes through the
		// GetInfoAsyncTask callback started in onResume.
		balanceText.setText(NumberUtils.formatMoney(UserInfo.balance2)); //赋值余额
		
		
		rechargeLayout.setOnClickListener(this);
		withdrawLayout.setOnClickListener(this);
		// These filter views belong to the activity layout and were found in initViews, which must
		// run first or these calls fail on null.
		totalText.setOnClickListener(this);
		rechargeText.setOnClickListener(this);
		withdrawText.setOnClickListener(this);
		popLayout.setOnClickListener(this);
		
		ListView list = listView.getRefreshableView();
		// Added as a header, this view scrolls with the list and sits above the adapter's rows.
		list.addHeaderView(headerView);
		
	}



	private void initViews() {
		rightText.setText("筛选");
		rightText.setVisibility(View.VISIBLE);
		rightText.setOnClickListener(this);
		
		hintText = (TextView)findViewById(R.id.hint_txt);
		
		popLayout = (RelativeLayout)findViewById(R.id.pop_layout);
		totalText = (TextView)findViewById(R.id.total_txt);
		rechargeText = (TextView)findViewById(R.id.recharge_txt);
		withdrawText = (TextView)findViewById(R.id.withdraw_txt);
		
		moneyFlowList = new ArrayList<MoneyFlowBean>();
		listView = (PullToRefreshListView)findViewById(R.id.jl_listview);
		// BOTH turns on pull-down and pull-up; MoneyFlowingRefreshListener receives both gestures.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new MoneyFlowingRefreshListener(this));
	}
	
	
	private void reloadWithFilter(String type) {
		// The current rows are cleared at once so entries of the old type are not shown while the
		// first page of the new type loads.
		pageIndex = 1;
		adapter.getItems().clear();
		filterType = type;
		new MoneyFlowTask(this, true, true, R.string.string_loading_hard).execute();
		popLayout.setVisibility(View.GONE);
		// The panel was hidden just above, so the flag is cleared to match.
		if (filterShown) {
			filterShown = false;
		}
	}



	@Override
	public void onClick(View v) {
		// rightText is the header's filter action, and each tap shows or hides the filter panel.
		if (v == rightText) {
			if (!filterShown) {
				popLayout.setVisibility(View.VISIBLE);
			} else {
				popLayout.setVisibility(View.GONE);
			}
			filterShown = !filterShown;
		} else if (v == rechargeLayout) {//充值
			// Recharge opens only when all three requirements in isWithdrawReady are met;
			// otherwise that method shows the tip dialog instead.
			if(isWithdrawReady())
				startActivity(new Intent(context, RechargeMonetaryActivity.class));
					
		} else if (v == withdrawLayout) {//提现
			//获取是否有申请银行卡更换
			new BankChangeRecordTask(context, false, true, R.string.string_loading_hard).execute();
		} else if (v == totalText) {
			// Each filter option changes the page title and restarts paging at page 1 with its own
			// type.
			titleText.setText("资金流水");
			reloadWithFilter(TYPE_ALL);
		} else if (v == rechargeText) {
			titleText.setText("收入明细");
			reloadWithFilter(TYPE_INCOME);
		} else if (v == withdrawText) {
			titleText.setText("支出明细");
			reloadWithFilter(TYPE_EXPENSE);
		} else if (v == popLayout) {
			// Tapping the panel's own area hides it without changing the current filter.
			popLayout.setVisibility(View.GONE);
			filterShown = false;
		}
	}
	

	/**
	 * 信息提示对话框
	 */
	private void showBankCardReviewDialog() {
		// The dialog is shown before its window is set up, and the layout is then set on that
		// window directly.
		alertDialog  = new AlertDialog.Builder(context).create();
		alertDialog.show();
		alertDialog.setCanceledOnTouchOutside(false);
		Window window = alertDialog.getWindow();
		window.setWindowAnimations(R.style.dialogStyle);  
		// A fully transparent background leaves only the confirm_dialog layout itself visible.
		window.setBackgroundDrawable(new ColorDrawable(0x00000000));
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.CENTER);// 居中

		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;// 高度自适应
		// 80% of the screen width stored in CCApp; a width of 1080 gives 864 pixels.
		lp.width = (int) (CCApp.screenWidth * 0.8);
		
		window.setAttributes(lp);
		window.setContentView(R.layout.confirm_dialog);
		
		TextView txt = (TextView) window.findViewById(R.id.tips_txt);
		txt.setText("抱歉，您的银行卡更换申请正在审核中，暂时无法提现，请审核后再操作！");
		
		View mailTxt = window.findViewById(R.id.confirm_btn);
		// Only the confirm button closes the dialog, because touches outside were disabled above.
		mailTxt.setOnClickListener(new MoneyFlowingDismissClickListener(this));

	}
	
	/**
	 * 判断是否绑卡并且通过实名认证并设置交易密码
	 */
	public boolean isWithdrawReady(){
		// The checks run in a fixed order: isDegree, then isBindCard, then isTradePwdAdded. The
		// first one that fails shows the tip dialog and leaves the result false, so true is
		// returned only when all three pass.
		boolean result = false;

		if(!UserInfo.isDegree()){
			showVerifyTipDialog();
		}else if(!UserInfo.isBindCard()){
			showVerifyTipDialog();
		}else if(!UserInfo.isTradePwdAdded()){
			showVerifyTipDialog();
		}else{
			result = true;
		}
		return result;
	}
	
	/**
	 * 信息提示对话框
	 */
	private void showVerifyTipDialog() {
		// Repeats the checks of isWithdrawReady in the same order, so the message and button name
		// match the first unmet requirement; when all are met, no dialog is shown.
		String message = "";
		String btn = "";
		if(!UserInfo.isDegree()){
			message = getResources().getString(R.string.string_tuoguan);
			btn = "认证";
		}else if(!UserInfo.isBindCard()){
			message = getResources().getString(R.string.string_add_bankcard);
			btn = "添加";
		}else if(!UserInfo.isTradePwdAdded()){
			message = "请先设置交易密码";
			btn = "设置";
		}else {
			return;
		}
		
		
		// The field keeps only the latest dialog; each call builds a new one.
		tipDialog = new MoneyFlowingConfirmDialog(this, context, "提示", message, "返回", btn);
		//显示对话框
		tipDialog.showDialog();
	}
	
	/**
	 * 到设置交易密码界面或者银行卡添加页面
	 */
	final void goToVerifyStep(){
		// Uses the same order as showVerifyTipDialog, so it opens the page for the requirement
		// that dialog described, and does nothing once all three are met.
		if(!UserInfo.isDegree()){
			startActivity(new Intent(context, IDCardVerifyActivity.class));
		}else if(!UserInfo.isBindCard()){
			startActivity(new Intent(context,SetBankCardActivity.class));
		}else if(!UserInfo.isTradePwdAdded()){
			startActivity(new Intent(context,SetTradePwdActivity.class));
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK. Any child returning it closes this page, whatever the
		// requestCode, including the withdraw page started with request code 1.
		if(-1 == resultCode){//关闭本页面
			finish();
		}
	}
	
	
	
	class FlowViewHolder {
		TextView dateText, typeText, memoText, amountText, balanceText;
	}
	class MoneyFlowTask extends CommonAsyncTask{

		final MoneyFlowingWaterActivity activity = MoneyFlowingWaterActivity.this;

		public MoneyFlowTask(Context context, boolean cancelable, boolean useProgressDialog, int dialogMesgId) {
			super(context, cancelable, useProgressDialog, dialogMesgId);
		}

		@Override
		public int extractErrcode(Object data) {
			MoneyFlowListBean  result = (MoneyFlowListBean) data;
			return result.getErrcode();
		}

		@Override
		protected Object doInBackground(Object... params) {
			MoneyFlowListBean  result  = null;
			// The request to c1_get_cashflow is signed with the STANDARD type, and its parameter
			// values come from MoneyFlowingListParams, which receives this task.
			HashMap<String, String> paramMap = ApiParams.buildSignedParams(ApiParams.SignType.STANDARD, "c1_get_cashflow", 
					new MoneyFlowingListParams(MoneyFlowTask.this));
			//创建请求
			
			try { 
				//发送请求接收返回值
				String content = NetUtils.postHttps(CCApp.apiBaseUrl
						+ "c1_get_cashflow", paramMap, "utf-8");
				result = (MoneyFlowListBean) JsonUtils.parseJson(content, MoneyFlowListBean.class);
			} catch (Exception e) {
				// Any network or parse failure becomes a null result, which onPostExecute handles
				// like a server error.
				e.printStackTrace();
				
				result = null;
			}
			
			
			return result;			
		}

		@Override
		protected void onPostExecute(Object o) {
			MoneyFlowListBean result = (MoneyFlowListBean) o;
			super.onPostExecute(o);
			
			if (adapter == null) {
				initAdapter();
			}
			
			// Old rows are cleared only when page 1 succeeds, so a failed first-page load keeps
			// what was shown.
			if (pageIndex == 1 && result != null && result.getErrcode() == 0) {
				adapter.getItems().clear();
			}
			if (result != null && result.getErrcode() == 0) {
				// A total of "0" leaves both the rows and pageIndex unchanged.
				if (!"0".equals(result.getTotal())) {
					moneyFlowList = result.getList();					
					// An empty page means there is no more data: pageIndex moves back, for example
					// from 4 to 3, so the next pull-up asks for page 4 again.
					if(moneyFlowList.size() ==0) pageIndex--; //已经没有更多的数据了
					else{
						adapter.getItems().addAll(moneyFlowList);
					}
				}
			} else {//请求数据失败提示无数据
				// Failure also moves the page back; on page 1 this leaves pageIndex at 0.
				pageIndex--;
				ToastUtil.showRes(MoneyFlowingWaterActivity.this, R.string.string_no_data);
			}
			adapter.notifyDataSetChanged();
			// Ends the pull-to-refresh animation in every branch, including failures.
			listView.onRefreshComplete(); //结束刷新
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		
	}
	
	class ProcessingWithdrawTask extends CommonAsyncTask{

		public ProcessingWithdrawTask(Context context, boolean cancelable,
				boolean useProgressDialog, int dialogMesgId) {
			super(context, cancelable, useProgressDialog, dialogMesgId);
		}
		
		@Override
		public int extractErrcode(Object obj) {
			ProcessingWithdrawAmountBean result = (ProcessingWithdrawAmountBean) obj;
			return result.getErrcode();
		}

		@Override
		protected Object doInBackground(Object... params) {
			ProcessingWithdrawAmountBean result  = null;

			//创建请求参数
			HashMap<String, String> paramMap = ApiParams.buildSignedParams(ApiParams.SignType.STANDARD, "c6_getProcessingWithdrawAmount", 
					new MoneyFlowingSummaryParams(ProcessingWithdrawTask.this));

			try {
				
				String content = NetUtils.postHttps(CCApp.apiBaseUrl + "c6_getProcessingWithdrawAmount", paramMap, "utf-8");
				result = (ProcessingWithdrawAmountBean) JsonUtils.parseJson(content, ProcessingWithdrawAmountBean.class);
			} catch (Exception e) {
				e.printStackTrace();
				AppLogger.print("请求失败");
				result = null;
			}

			return result;
		}

		@Override
		protected void onPostExecute(Object obj) {

			ProcessingWithdrawAmountBean result = (ProcessingWithdrawAmountBean) obj;
			super.onPostExecute(result);

			if(result!= null){
				String amountStr = result.getAmount();
				// Only an empty value or the exact string "0" hides the tip; any other string,
				// such as "0.00", is formatted and shown. A null result leaves the tip as it was.
				if(TextUtils.isEmpty(amountStr) || "0".equals(amountStr)){
					tipsLayout.setVisibility(View.GONE);
				}else{
					tipsLayout.setVisibility(View.VISIBLE);
					hintText.setText("您有" + NumberUtils.formatMoney(amountStr) + "元提现正在处理中");
				}
			}

		}	
	}
	
	class BankChangeRecordTask extends CommonAsyncTask{

		public BankChangeRecordTask(Context context, boolean cancelable,
				boolean useProgressDialog, int dialogMesgId) {
			super(context, cancelable, useProgressDialog, dialogMesgId);
		}


		@Override
		public int extractErrcode(Object data) {
			ModifyBankDtaBean result = (ModifyBankDtaBean) data;
			return result.getErrcode();
		}

		@Override
		protected Object doInBackground(Object... params) {
			ModifyBankDtaBean result  = null;

			//创建请求参数
			HashMap<String, String> paramMap = ApiParams.buildSignedParams(ApiParams.SignType.STANDARD, "c5_get_changeBank_rec", 
					new MoneyFlowingSessionParams(BankChangeRecordTask.this));

			try {
				
				String content = NetUtils.postHttps(CCApp.apiBaseUrl + "c5_get_changeBank_rec", paramMap, "utf-8");
				result = (ModifyBankDtaBean) JsonUtils.parseJson(content, ModifyBankDtaBean.class);
			} catch (Exception e) {
				e.printStackTrace();
				AppLogger.print("请求失败");
				result = null;
			}

			return result;		
		}

		@Override
		protected void onPostExecute(Object obj) {

			ModifyBankDtaBean result = (ModifyBankDtaBean) obj;
			super.onPostExecute(result);

			if(result != null){
				// errcode 0 with a non-null dta means a bank-card change record exists, so the
				// review dialog blocks withdrawal; with no record, the readiness checks decide
				// whether the withdraw page opens.
				if(result.getErrcode() == 0){
					if(result.getDta() !=null){
						showBankCardReviewDialog();
					}else if(isWithdrawReady()){
						// Started for a result, so a RESULT_OK from the withdraw page closes this
						// page in onActivityResult.
						startActivityForResult(new Intent(MoneyFlowingWaterActivity.this.context,WithdrawDepositActivity.class),1);
					}
				}else{
					// A server-side error shows the message returned by the server.
					ToastUtil.show(MoneyFlowingWaterActivity.this.context, result.getErr());
				}
			}else{
				ToastUtil.show("获取是否有申请银行卡号更换记录失败");
			}

		}

	}
	
}
