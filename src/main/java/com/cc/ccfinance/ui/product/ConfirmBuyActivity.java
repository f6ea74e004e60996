/*
 * Runs the purchase confirmation screen for one project: it shows how the buy total splits between
 * account balance and a second amount, preselects a rebate and a rate coupon, and lists pay
 * gateways for the user to pick. The confirm button leads either to BuyTask (c3_buy) or to a
 * password dialog. When the buy response carries a recharge amount, RechargeTask fetches
 * parameters and startPayment hands them to MobileSecurePayer, whose reply arrives in
 * PayResultHandler. Order status is then confirmed by QueryThread over a raw socket, and
 * QueryResultHandler turns the reply into success (onBuySuccess) or an error. The activity fields
 * buyRecId, socket and response are shared across these steps, and the socket is closed in
 * onDestroy.
 */
package com.cc.ccfinance.ui.product;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.asynctask.CommonAsyncTask;
import com.cc.ccfinance.asynctask.GetInfoAsyncTask;
import com.cc.ccfinance.asynctask.ReqGatewayAsyncTask;
import com.cc.ccfinance.constants.StatusCodes;
import com.cc.ccfinance.entity.BaseBean;
import com.cc.ccfinance.entity.BonusBean;
import com.cc.ccfinance.entity.BonusListBean;
import com.cc.ccfinance.entity.BuyResultBean;
import com.cc.ccfinance.entity.GatewayBean;
import com.cc.ccfinance.entity.LLPayBean;
import com.cc.ccfinance.entity.ProjectDetailBean;
import com.cc.ccfinance.entity.TicketListBean;
import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.ui.account.FavourableActivity;
import com.cc.ccfinance.ui.base.InitHeaderActivity;
import com.cc.ccfinance.utils.ApiParams;
import com.cc.ccfinance.utils.AppLogger;
import com.cc.ccfinance.utils.JsonUtils;
import com.cc.ccfinance.utils.MobileSecurePayer;
import com.cc.ccfinance.utils.NetUtils;
import com.cc.ccfinance.utils.NumberUtils;
import com.cc.ccfinance.utils.SharePrefsUtil;
import com.cc.ccfinance.utils.ToastUtil;
import com.cc.ccfinance.view.BaseDialog2;
import com.cc.ccfinance.view.InputDialog;
import com.cc.ccfinance.view.LoadingDialog;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshBase;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshListView;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshScrollView;
import com.fendafen.lib.utils.GenericAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Screen state is filled from the launching intent in initListView and then updated by the async
 * tasks and by the results returned from FavourableActivity.
 */
public class ConfirmBuyActivity extends InitHeaderActivity implements
		View.OnClickListener {

	/**
	 * The project being bought, read from the "project_bean" extra and passed on to
	 * FavourableActivity and BuyResultActivity.
	 */
	ProjectDetailBean projectBean;

	/**
	 * Purchase total parsed from the "total_buy" string extra; it is compared with each bonus's
	 * minimum and split across payment amounts in updateAmountText.
	 */
	double totalBuy;

	GenericAdapter<GatewayBean> gatewayAdapter;

	List<GatewayBean> gateways;

	PullToRefreshListView listView;

	private View headView;

	private View footView;

	InputDialog progressDialog;

	BaseDialog2 alertDialog;

	/**
	 * Rows shown by gatewayAdapter; onClick reads the chosen gateway's type from this list using
	 * selectedIndex.
	 */
	String payMethod;

	private PullToRefreshScrollView scrollView;

	private TextView ticketTxt;
	private LinearLayout ticketLayout;

	private TextView rebateTxt;
	private LinearLayout rebateLayout;

	private Button confirmBtn;

	private TextView balancePayTxt;
	TextView bankcardPayTxt;

	private List<TicketListBean.TicketBean> tickets = new ArrayList<TicketListBean.TicketBean>();

	/**
	 * Yuan amount of the chosen rebate, subtracted from totalBuy in updateAmountText; it is reset
	 * to 0 when the returned rebate amount is empty.
	 */
	private double rebateTotal = 0;

	/**
	 * Ids of the chosen rate coupon and rebate, set either by the preselect tasks or by
	 * onActivityResult.
	 */
	String rateCouponId, rebateId;

	private String rebateAmount;

	private String couponPercent; // 加息券

	private final String imageBaseUrl = "http://static.example/images/";

	/**
	 * Type of the gateway used for the current buy; it is -1 until confirm is pressed and is saved
	 * as the user's default after a successful buy.
	 */
	int payChannel = -1;

	private int signMode = 1;
	
	/**
	 * Chooses payAgreement over pay in startPayment.
	 */
	private boolean useAltPay = false;
	
	private int defaultPayType;
	
	/**
	 * Index into gateways picked by selectDefaultGateway; -1 means no enabled gateway was found.
	 */
	int selectedIndex;
	
	/**
	 * Buy record id and recharge amount from a c3_buy response that asked for a recharge; buyRecId
	 * is also what reportBuyFailure and the order query need.
	 */
	String buyRecId,rechargeAmount;
	
	/**
	 * Must run after initHeader and initFooter, because it attaches headView and footView to the
	 * list and would add nulls if called before them.
	 */
	private void initListView() {

		gateways = new ArrayList<>();

		projectBean = (ProjectDetailBean) getIntent().getSerializableExtra(
				"project_bean");
		// parseDoubleSafe is used so that a missing or malformed extra does not stop the screen
		// from opening.
		totalBuy = NumberUtils.parseDoubleSafe(getIntent().getStringExtra("total_buy"));

		listView = (PullToRefreshListView) findViewById(R.id.jl_listview);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		// Pulling down reloads the gateway list without the blocking progress dialog, as isLoading
		// is false.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						requestGateways(false);
					}
				});

		((ListView) listView.getRefreshableView()).addHeaderView(headView);

		((ListView) listView.getRefreshableView()).addFooterView(footView);

	}

	private void initFooter() {

		footView = getLayoutInflater().inflate(
				R.layout.layout_confirm_buy_footerview, null);

		confirmBtn = (Button) footView.findViewById(R.id.confirm_btn);
		confirmBtn.setOnClickListener(this);

	}

	private void initHeader() {
		headView = getLayoutInflater().inflate(
				R.layout.layout_confirm_buy_headview, null);

		balancePayTxt = (TextView) headView.findViewById(R.id.balance_pay_txt);
		rebateTxt = (TextView) headView.findViewById(R.id.rebate_txt);
		bankcardPayTxt = (TextView) headView.findViewById(R.id.bankcard_pay_txt);
		ticketTxt = (TextView) headView.findViewById(R.id.ticket_txt);

		ticketLayout = (LinearLayout) headView
				.findViewById(R.id.ticket_layout);
		rebateLayout = (LinearLayout) headView
				.findViewById(R.id.rebate_layout);

		ticketLayout.setOnClickListener(this);
		rebateLayout.setOnClickListener(this);

	}

	/**
	 * Splits totalBuy after the rebate into a balance part and a remainder. Example: total 1000,
	 * balance 300, rebate 50 gives 350 ≤ 1000, so the remainder is 650 and the balance part is
	 * 300. With balance 2000, 2050 > 1000, so the remainder shows 0.00 and the balance part shows
	 * 950.
	 */
	final void updateAmountText() {
		double balance;
		// A null cached balance counts as zero, so the whole amount falls to the bank card line.
		if (UserInfo.balance2 == null) {
			balance = 0;
		} else {
			balance = NumberUtils.parseDoubleSafe(UserInfo.balance2);
		}

		if (rebateTotal + balance > totalBuy) {
			bankcardPayTxt.setText("0.00元");
			balancePayTxt.setText(NumberUtils.formatAmount(totalBuy- rebateTotal)+"元");
		} else {
			bankcardPayTxt.setText(NumberUtils.formatAmount(totalBuy - balance- rebateTotal)+"元");
			balancePayTxt.setText(NumberUtils.formatAmount(balance)+"元");
		
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_buy);
		initHeader("确认购买");
		
		initHeader();
		initFooter();
		initListView();

		// Runs before any bonus is loaded, so the first display has rebateTotal = 0.
		updateAmountText();

		// The rebate and rate coupon lookups run in parallel with the gateway request, and each
		// fills its own row once its response arrives.
		new RebateTask(ConfirmBuyActivity.this, true, true,R.string.string_loading_hard).execute(new Void[0]);
		new RateCouponTask(ConfirmBuyActivity.this, true, true, R.string.string_loading_hard).execute(new Void[0]);
		
		requestGateways(true);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		//先关闭socket
		if(socket != null && !socket.isClosed()){
			try {
				InputStream in = socket.getInputStream();
				OutputStream out = socket.getOutputStream();
				socket.shutdownInput();
				socket.shutdownOutput();
				in.close();
				out.close();
				socket.close();
			} catch (IOException e) {
			}
		}
	}

	void requestGateways(boolean isLoading) {
		ReqGatewayAsyncTask task = new ReqGatewayAsyncTask(this, isLoading, true, R.string.string_loading_hard, new GatewayListCallback(this));
		task.execute(new String[0]);
	}

	/**
	 * The adapter is created once and then reused, so refreshes attach the same instance again.
	 */
	final void initGatewayAdapter() {
		if (gatewayAdapter == null) {
			gatewayAdapter = new GenericAdapter<GatewayBean>(context, new ArrayList<GatewayBean>(), R.layout.layout_pay_method_item, new GatewayItemBinder(this));
		}
		
		listView.setAdapter(gatewayAdapter);
	}

	/**
	 * Picks the first enabled gateway as a fallback, then stops at the first enabled one whose
	 * type matches the saved default. Example: [disabled, enabled type 2, enabled type 5] with
	 * default 5 sets the index to 1 first, then to 2 and breaks. If none is enabled, the index
	 * stays -1.
	 */
	void selectDefaultGateway(List<GatewayBean> gateways) {
		// The default is stored per user name by onBuySuccess; -1 means nothing has been saved
		// yet.
		defaultPayType = (Integer) SharePrefsUtil.get(context, "payment" + UserInfo.userName, -1);
		selectedIndex = -1;
		
		if (-1 == defaultPayType) {
			defaultPayType = StatusCodes.thirdLevelCode;  
        }
		
		for (int i=0; i<gateways.size(); i++) {
			GatewayBean gateway = gateways.get(i);
            
			if (gateway.isEnable() && selectedIndex == -1) {
				selectedIndex = i;
			}
			
            if (gateway.isEnable() && gateway.getType() == defaultPayType){
            	selectedIndex = i;
            	break;
            }
		}
	}
	
	@Override
	public void onClick(View v) {

		// The rebate and ticket rows are made non-clickable by their tasks when the server returns
		// no bonuses, so these checks stop the picker from opening on an empty list.
		if (v == rebateLayout) {
			if (rebateLayout.isClickable()) {
				Intent intent = new Intent(context, FavourableActivity.class);

				intent.putExtra("favourable", "2");
				// Sent as a double here, while this screen reads total_buy as a string.
				intent.putExtra("total_buy", totalBuy);
				intent.putExtra("project_bean", projectBean);

				startActivityForResult(intent, 2);
			}

		} else if (v == ticketLayout) {

			if (ticketLayout.isClickable()) {

				Intent intent = new Intent(context, FavourableActivity.class);

				intent.putExtra("favourable", "1");
				intent.putExtra("total_buy", totalBuy);
				intent.putExtra("project_bean", projectBean);

				startActivityForResult(intent, 1);

			}

		} else if (v == confirmBtn) {
			
			// 确定的是支付渠道
			if(gateways != null&&gateways.size()>0){
				// With a single gateway its type is used whether or not it is enabled; with
				// several, an enabled one must have been found.
				if(gateways.size() == 1){
					payChannel = gateways.get(0).getType();
				}else{
					if(selectedIndex == -1){
						ToastUtil.show(context, "暂无可用支付渠道");
		            	return;
					}
					payChannel = gateways.get(selectedIndex).getType();
				}
			}else{
				ToastUtil.show(context, "暂无支付渠道,请尝试下拉刷新！");
				return;
			}
			
			// Only the firstLevelCode channel posts c3_buy directly; every other type goes through
			// the password dialog.
			if(payChannel == StatusCodes.firstLevelCode){
				startBuy();
			}else{
				confirmPayment();
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// -1 equals RESULT_OK; request code 1 comes back from the rate coupon picker and 2 from
		// the rebate picker.
		if (-1 == resultCode && 1 == requestCode) {
			String detail = data.getStringExtra("detail");
			ticketTxt.setText(detail);

			// The placeholder text means nothing was chosen, so it is shown in the gray hint color
			// and not the highlight color.
			if ("选择加息券".equals(detail)) {
				ticketTxt.setTextColor(getResources().getColor(
						R.color.gray_light_text));
			} else {
				ticketTxt.setTextColor(getResources().getColor(
						R.color.text_dark_pink));
			}

			couponPercent = data.getStringExtra("couponper");
			rateCouponId = data.getStringExtra("ratecouponid");
			
			// Coupons do not change rebateTotal, so this refresh leaves the amounts as they were.
			updateAmountText();
		// 红包

		} else if (-1 == resultCode && 2 == requestCode) {
			String detail = data.getStringExtra("detail");
			rebateTxt.setText(detail);

			if ("选择抵扣红包".equals(detail)) {
				rebateTxt.setTextColor(getResources().getColor(
						R.color.gray_light_text));
			} else {
				rebateTxt.setTextColor(getResources().getColor(
						R.color.text_dark_pink));
			}

			rebateAmount = data.getStringExtra("rebate_amount");
			rebateId = data.getStringExtra("rebateid");

			// An empty rebate amount means the rebate was cleared, which returns the full balance
			// and remainder split.
			if (!TextUtils.isEmpty(rebateAmount)) {
				rebateTotal = NumberUtils.parseDoubleSafe(rebateAmount);
			} else {
				rebateTotal = 0;
			}

			updateAmountText();

		}

	}

	/**
	 * Ends the buy flow: it saves the channel, flags and broadcasts a user info refresh, opens
	 * BuyResultActivity with the amount and bonuses used, and finishes with buy_state true so the
	 * caller can react.
	 */
	private void onBuySuccess() {
		ToastUtil.show("购买成功");
		/** 保存上次选用的支付方式  */
		if (gateways != null && gateways.size() > 1){
			SharePrefsUtil.put(context, "payment" + UserInfo.userName, payChannel);
		}
		
		//refresh userinfo
		UserInfo.UPDATE = true;
		sendBroadcast(new Intent("Action_Update_UserInfo"));
		
		Intent intent = new Intent(context, BuyResultActivity.class);
		intent.putExtra("debtid", projectBean.getId());
		intent.putExtra("amount", "" + totalBuy);
		
		if (couponPercent != null) {
			intent.putExtra("couponper", couponPercent);
		}

		if (rebateAmount != null) {
			intent.putExtra("rebate_amount", rebateAmount);
		}

		startActivity(intent);
		
		sendBroadcast(new Intent("SUCCESS_PROJECTS"));
		
		setResult(RESULT_OK, getIntent().putExtra("buy_state", true));
		finish();
	}
	

	/**
	 * Holds the activity only weakly, so a late payment reply does not keep a destroyed screen
	 * alive; such replies are dropped.
	 */
	private static class PayResultHandler extends Handler {
		WeakReference<ConfirmBuyActivity> activityRef;
		
		PayResultHandler(ConfirmBuyActivity activity) {
			activityRef = new WeakReference<ConfirmBuyActivity>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			ConfirmBuyActivity activity = activityRef.get();
			if (activity == null) {
				return;
			}
    	 
			String strRet = (String) msg.obj;
			// Only what == 1 is handled, the same value passed as the third argument to pay and
			// payAgreement in startPayment.
			switch (msg.what) {
			case 1:
			{
				JSONObject objContent = JsonUtils.parse(strRet);
				String retCode = objContent.optString("ret_code");
				String retMsg = objContent.optString("ret_msg");
				
                // 成功
				if ("0000".equals(retCode)) {
					if (activity.signMode == 1) {
						String agreementno = objContent.optString("agreementno", "");
						AppLogger.logWithClassTag(this, agreementno);
		             }
					
					UserInfo.UPDATE = true;

					LoadingDialog.show((Activity)activity.context, R.string.string_loading_hard, true);
					
					StringBuilder query = new StringBuilder();
					query.append("{\"queryType\":\"").append("buy\",").append("\"id\":\"").append(activity.buyRecId).append("\",\"sessionid\":\"").append(UserInfo.sessionId).append("\"}");
					activity.new QueryThread(query.toString()).start();
				} else {
					// 连连支付-处理中
					if ("2008".equals(retCode)) {
						if ("PROCESSING".equalsIgnoreCase(objContent.optString("result_pay"))) {
							ToastUtil.show(objContent.optString("ret_msg"));
						}
					} else {
						// 连连支付-失败
						ToastUtil.show(retMsg);
						
						// Any other code is treated as a failure and reported to c3_buy_failure
						// for the pending buy record.
						activity.reportBuyFailure();
					}
				}
				
			}
			break;
			}
    		
    		super.handleMessage(msg);
    	}

    }
    
	
	private void showErrorDialog(String msg) {
        alertDialog = new ConfirmBuyMoneyDialog(this, context, "提示", msg, "返回", "查看余额");

        alertDialog.showDialog();

    }
	
	/**
	 * Shows amounts in units of ten thousand from 10000 up. Example: "25000" → 2.5 → "2.5万",
	 * "30000" → "3万", "500" → "500". If an exception is caught, the input comes back unchanged.
	 */
	final String formatAmount(String amount) {
		try {
			double d = NumberUtils.parseDoubleSafe(amount);
			if (d >= 10000) {
				return trimDecimal(d/10000) + "万";
			} else {
				return trimDecimal(d) + "";
			}
		} catch (ClassCastException e) {
		} catch (NumberFormatException e) {
		}
		return amount;
	}
	
	private String trimDecimal(double f) {
		// Whole values are cast to int so they print without ".0", e.g. 3.0 → "3".
		if (f % 1 == 0) {
			return (int)f + "";
		} else {
			return f + "";
		}
	}
	
	private void refreshUserInfo() {
		new GetInfoAsyncTask(context, false, true, R.string.string_loading_hard, new UserFinanceCallback(this)).execute(new Void[0]);
	}

	private void confirmPayment() {
		showConfirmDialog();
	}
	
	public void showConfirmDialog() {
		
		progressDialog =  new PayPasswordDialog(this, context, "", "", "");

		progressDialog.showDialog();
	}

	private void startBuy() {
		BuyTask task = new BuyTask(context, true, true,R.string.string_loading_hard);
		task.execute(new Void[0]);
	}
	
	/**
	 * Without a buy record id there is nothing to report, so no request is sent.
	 */
	private void reportBuyFailure() {
		if (!TextUtils.isEmpty(buyRecId)) {
			BuyFailureTask task = new BuyFailureTask(context, true, true,R.string.string_loading_hard);
			task.execute(new Void[0]);
		}
	}
	
	/**
	 * Posts c3_buy. An empty recharge_amount in the reply means the purchase is complete;
	 * otherwise the buy record is kept and RechargeTask starts the external payment.
	 */
	class BuyTask extends CommonAsyncTask {
		final ConfirmBuyActivity activity = ConfirmBuyActivity.this;

		@Override
		public int extractErrcode(Object result) {
			// Casts the untyped result and delegates to the typed overload below.
			return extractErrcode((BuyResultBean) result);
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return requestBuy();
		}

		@Override
		protected void onPostExecute(Object result) {
			handleResult((BuyResultBean) result);
		}

		public BuyTask(Context context, boolean isShowProgress,boolean isShowProgressCancelable, int progressMessage) {
			super(context, isShowProgress, isShowProgressCancelable,
					progressMessage);
		}

		public int extractErrcode(BuyResultBean result) {
			return result.getErrcode();
		}

		protected BuyResultBean requestBuy(Void... params) {
			final HashMap<String, String> postdata = ApiParams.buildSignedParams(ApiParams.SignType.STANDARD, "c3_buy", new ConfirmBuyGatewayParams(this));
			BuyResultBean result = null;
			
			try {
				ApiParams.buildUrl(postdata);
				
				String json = NetUtils.postHttps(CCApp.apiBaseUrl + "c3_buy", postdata, "utf-8");
				result = (BuyResultBean) JsonUtils.parseJson(json, BuyResultBean.class);
			} catch (Exception e) {
				e.printStackTrace();
				AppLogger.print("请求失败");

			}
			
			return result;
		}

		protected void handleResult(BuyResultBean result) {
			// The base class's post-execute handling runs before the result is read.
			super.onPostExecute(result);
			if (result != null) {
				if (result.getErrcode() == 0) {
					if(TextUtils.isEmpty(result.getRecharge_amount())){
						// 购买成功
						onBuySuccess();
					}else{
						buyRecId = result.getBuyrecid();
						
						rechargeAmount = result.getRecharge_amount();
						
						RechargeTask task = new RechargeTask(ConfirmBuyActivity.this.context, true, true, R.string.string_loading_hard);
						task.execute(new Void[0]);
					}

				} else {
					ToastUtil.show(result.getErr());
				}

			} else {
				ToastUtil.show(ConfirmBuyActivity.this.context, "购买失败");
			}
		}
	}

	/**
	 * Posts c4_buy. When it succeeds, it closes the password dialog if that dialog is showing,
	 * then either completes the buy or, for buystate "33", confirms the order over the socket.
	 */
	public class BuyAsyncTask extends CommonAsyncTask {
		final ConfirmBuyActivity activity = ConfirmBuyActivity.this;

		@Override
		public int extractErrcode(Object result) {
			return extractErrcode((BuyResultBean) result);
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return requestBuy();
		}

		@Override
		protected void onPostExecute(Object result) {
			handleResult((BuyResultBean) result);
		}

		public BuyAsyncTask(Context context, boolean isShowProgress,
				boolean isShowProgressCancelable, int progressMessage) {
			super(context, isShowProgress, isShowProgressCancelable, progressMessage);
		}

		public int extractErrcode(BuyResultBean result) {
			return result.getErrcode();
		}

		protected BuyResultBean requestBuy(Void... params) {
			final HashMap<String, String> postParams = ApiParams.buildSignedParams(
					ApiParams.SignType.STANDARD, "c4_buy",
					new BuyTaskRequestParams(this));
			BuyResultBean result = null;

			try {
				String json = NetUtils.postHttps(CCApp.apiBaseUrl
						+ "c4_buy", postParams, "utf-8");
				result = (BuyResultBean) JsonUtils.parseJson(json, BuyResultBean.class);
				
			} catch (Exception e) {
				e.printStackTrace();
				AppLogger.print("请求失败");

			}
			return result;
		}

		protected void handleResult(BuyResultBean result) {
			super.onPostExecute(result);
			Log.i("STAR", "28号购买页  请求结果：  " + result);
			if (result != null) {
				if (result.getErrcode() == 0) {
					//购买界面点击确认按钮之后合并的支付密码弹框  需要在 使用前取消
					
					if(progressDialog != null && progressDialog.isShowing()){
						progressDialog.cancel();
					}
					
					// Buy state "33" starts a socket query with the record id from this response,
					// not the buyRecId field.
					if (result.getBuystate().equals("33")) {
						LoadingDialog.show((Activity)ConfirmBuyActivity.this.context, "获取订单信息", true);
						StringBuilder query = new StringBuilder();
						query.append("{\"queryType\":\"").append("buy\",").append("\"id\":\"").append(result.getBuyrecid()).append("\",\"sessionid\":\"").append(UserInfo.sessionId).append("\"}");
						new QueryThread(query.toString()).start();
						
					} else {
						onBuySuccess();
					}
					
				} else {
					ToastUtil.show(ConfirmBuyActivity.this.context, result.getErr());
				}

			} else {
				ToastUtil.show(ConfirmBuyActivity.this.context, "购买失败");
			}
		}

	}

	/**
	 * Gets rate coupons and preselects the first one when totalBuy meets its minimum; otherwise
	 * the row shows the placeholder text but stays clickable so the user can pick one.
	 */
	class RateCouponTask extends CommonAsyncTask {
		final ConfirmBuyActivity activity = ConfirmBuyActivity.this;

		@Override
		public int extractErrcode(Object result) {
			return extractErrcode((BonusListBean) result);
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return requestRateCoupon();
		}

		@Override
		protected void onPostExecute(Object result) {
			handleResult((BonusListBean) result);
		}

		public RateCouponTask(Context context, boolean isShowProgress,
				boolean isShowProgressCancelable, int progressMessage) {
			super(context, isShowProgress, isShowProgressCancelable,
					progressMessage, true);
		}

		public int extractErrcode(BonusListBean result) {
			return result.getErrcode();
		}

		@Override
		protected void  onPreExecute() {
			super.onPreExecute();
		}


		protected BonusListBean requestRateCoupon(Void... params) {

			final HashMap<String, String> postParams = ApiParams.buildSignedParams(ApiParams.SignType.STANDARD, "c6_get_ratecoupon",
					new ConfirmBuyStateParams(this));
			
			BonusListBean result = null;
			
			try {
				ApiParams.buildUrl(postParams);

				String json = NetUtils.postHttps(CCApp.apiBaseUrl + "c6_get_ratecoupon", postParams, "utf-8");
				
				result = (BonusListBean) JsonUtils.parseJson(json, BonusListBean.class);
				
			} catch (Exception e) {
				e.printStackTrace();
				AppLogger.print("请求失败");

			}
			return result;

		}

		protected void handleResult(BonusListBean result) {
			super.onPostExecute(result);
			if (result != null) {
				// An empty list blanks the row and disables it; onClick then ignores taps on it.
				if (result.getList() != null && result.getList().size() > 0) {
					BonusBean bonus = (BonusBean) result.getList().get(0);

					if (bonus != null) {

						// Example: buymin "5000" with totalBuy 3000 keeps the placeholder; with
						// totalBuy 8000 the coupon percent is shown as "+x%".
						if (totalBuy >= NumberUtils.parseDoubleSafe(bonus.getBuymin())) {

							couponPercent = bonus.getCouponper();
							rateCouponId = bonus.get_id();
							
							if (couponPercent != null) {
								
								ticketTxt.setText("+" + couponPercent + "%");
								ticketTxt.setTextColor(getResources().getColor(
										 R.color.text_dark_pink));
							} else {
								
								ticketTxt.setText("选择加息券");
							}

						} else {
							ticketTxt.setText("选择加息券");
						}
					} else {
						ticketTxt.setText("选择加息券");
					}


					ticketLayout.setClickable(true);

				} else {
					ticketTxt.setText("");
					ticketLayout.setClickable(false);
				}

			}

		}

	}

	/**
	 * Gets rebates and preselects the first one whose minimum totalBuy meets, then refreshes the
	 * payment split with its amount.
	 */
	class RebateTask extends CommonAsyncTask {
		final ConfirmBuyActivity activity = ConfirmBuyActivity.this;

		@Override
		public int extractErrcode(Object result) {
			return extractErrcode((BonusListBean) result);
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return requestRebates();
		}

		@Override
		protected void onPostExecute(Object result) {
			handleResult((BonusListBean) result);
		}

		public RebateTask(Context context, boolean isShowProgress,
				boolean isShowProgressCancelable, int progressMessage) {

			super(context, isShowProgress, isShowProgressCancelable, progressMessage, true);
		}

		public int extractErrcode(BonusListBean result) {
			return result.getErrcode();
		}

		@Override
		protected void 	onPreExecute() {
			super.onPreExecute();
		}

		protected BonusListBean requestRebates(Void... params) {
			final HashMap<String, String> postParams = ApiParams.buildSignedParams(
					ApiParams.SignType.STANDARD, "c6_get_rebates",
					new ConfirmBuyQueryParams(this));
			BonusListBean result = null;

			try {
				ApiParams.buildUrl(postParams);
				
				String json = NetUtils.postHttps(CCApp.apiBaseUrl + "c6_get_rebates", postParams, "utf-8");
				result = (BonusListBean) JsonUtils.parseJson(json, BonusListBean.class);
				
			} catch (Exception e) {
				e.printStackTrace();
				AppLogger.print("请求失败");
			}

			return result;

		}

		protected void handleResult(BonusListBean result) {
			super.onPostExecute(result);

			if (result != null) {

				// Only the first entry is considered for preselection; the others can be chosen
				// through FavourableActivity.
				if (result.getList() != null && result.getList().size() > 0) {

					
					BonusBean bonus = (BonusBean) result.getList().get(0);

					if (bonus != null) {
						
							if (totalBuy >= NumberUtils.parseDoubleSafe(bonus.getBuymin())) {

								rebateAmount = bonus.getAmount();
								rebateId = bonus.get_id();

								if (!TextUtils.isEmpty(rebateAmount)) {
									rebateTotal = NumberUtils.parseDoubleSafe(rebateAmount); // 有效红包数额
									rebateTxt.setText(NumberUtils.formatDecimal(rebateAmount) + "元");
									rebateTxt.setTextColor(getResources().getColor(R.color.text_dark_pink));
									
									updateAmountText();
								} else {
									rebateTxt.setText("选择抵扣红包");
								}

							} else {
								rebateTxt.setText("选择抵扣红包");
							}
						
					} else {
						rebateTxt.setText("选择抵扣红包");
					}
					
					
					rebateLayout.setClickable(true);

				} else {
					rebateTxt.setText("");
					rebateLayout.setClickable(false);
				}

			}

		}

	}
	
	
	/**
	 * Posts c2_recharge_app and passes the returned recharge_params, converted to JSON, to
	 * startPayment; an error code or a null result reports the buy as failed.
	 */
	class RechargeTask extends CommonAsyncTask {
		final ConfirmBuyActivity activity = ConfirmBuyActivity.this;

		@Override
		public int extractErrcode(Object result) {
			return extractErrcode((LLPayBean) result);
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return requestRecharge();
		}

		@Override
		protected void onPostExecute(Object result) {
			handleResult((LLPayBean) result);
		}
		
		public RechargeTask(Context context, boolean isShowProgress,
				boolean isShowProgressCancelable, int progressMessage) {
			super(context, isShowProgress, isShowProgressCancelable,
					progressMessage);
		}

		public int extractErrcode(LLPayBean result) {
			return result.getErrcode();
		}

		protected LLPayBean requestRecharge(Void... params) {
			final HashMap<String, String> postdata = ApiParams.buildSignedParams(ApiParams.SignType.STANDARD, "c2_recharge_app", new ConfirmBuyAmountParams(this));
			LLPayBean result = null;
			
			try {
				String json = NetUtils.postHttps(CCApp.apiBaseUrl + "c2_recharge_app", postdata, "utf-8");
				result = (LLPayBean) JsonUtils.parseJson(json, LLPayBean.class);
				
			} catch (Exception e) {
				e.printStackTrace();
				AppLogger.print("请求失败");
			}
			
			return result;
		}

		protected void handleResult(LLPayBean result) {
			super.onPostExecute(result);
			if (result != null) {
				if (result.getErrcode() == 0) {
					// 连连支付 
					Map<String, String> params = result.getRecharge_params();
					
					startPayment(JsonUtils.mapToJson(params));
					
				} else {
					ToastUtil.show(ConfirmBuyActivity.this.context, result.getErr());
					reportBuyFailure();
				}
			} else {
				reportBuyFailure();
			}
		}
	}
	
	
	/**
	 * Tells the server through c3_buy_failure that the buy record in buyRecId did not complete.
	 */
	class BuyFailureTask extends CommonAsyncTask {
		final ConfirmBuyActivity activity = ConfirmBuyActivity.this;

		@Override
		public int extractErrcode(Object result) {
			return extractErrcode((BaseBean) result);
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return requestBuyFailure();
		}

		@Override
		protected void onPostExecute(Object result) {
			handleResult((BaseBean) result);
		}
		
		public BuyFailureTask(Context context, boolean isShowProgress,
				boolean isShowProgressCancelable, int progressMessage) {
			super(context, isShowProgress, isShowProgressCancelable,
					progressMessage);
		}

		public int extractErrcode(BaseBean result) {
			return result.getErrcode();
		}

		protected BaseBean requestBuyFailure(Void... params) {
			final HashMap<String, String> postdata = ApiParams.buildSignedParams(ApiParams.SignType.STANDARD, "c3_buy_failure", new ConfirmBuyRecParams(this));
			BuyResultBean result = null;
			
			try {
				ApiParams.buildUrl(postdata);
				
				String json = NetUtils.postHttps(CCApp.apiBaseUrl + "c3_buy_failure", postdata, "utf-8");
				
				result = (BuyResultBean) JsonUtils.parseJson(json, BuyResultBean.class);
				
			} catch (Exception e) {
				e.printStackTrace();
				AppLogger.print("请求失败");
			}
			
			return result;
		}

		protected void handleResult(BaseBean result) {
			super.onPostExecute(result);
			
			if (result != null) {
				if (result.getErrcode() == 0) {

				} else {
					
				}
			}
		}
	}
	
	
	
	//socket 连接
	
	class QueryThread extends Thread {
		public String query;
		
		public QueryThread(String query) {
			this.query = query;
		}
		
		@Override
		public void run() {
			Message msg = new Message();
			// 17 is the only message code QueryResultHandler acts on.
			msg.what = 17;

			Bundle b = new Bundle();
			b.clear();
			
			try {
				AppLogger.print("write:" + this.query);
				// Stored in the activity field, so onDestroy can close it if this thread is still
				// blocked.
				socket = new Socket();
				// 5 * 3000 gives 15000 ms for both the connect and each read.
				socket.connect(new InetSocketAddress(CCApp.serverHost, CCApp.serverPort), 5 * 3000);
				socket.setSoTimeout(5 * 3000);
				
				OutputStream out = socket.getOutputStream();
				out.write(this.query.getBytes());
				out.flush();

				InputStream in = socket.getInputStream();
				BufferedReader reader = new BufferedReader(new InputStreamReader(in));
				response = "";
				
				String line;
				// Lines are joined without separators, so the reply must be one JSON value that
				// survives losing its line breaks.
				while ((line = reader.readLine()) != null) {
					response = response + line;
					AppLogger.print(line);
				}

				// Every occurrence of "copy" is removed before parsing.
				if (response.contains("copy")) {
					response = response.replace("copy", "");
				}
				
				b.putString("msg", response);
				msg.setData(b);
				
				queryHandler.sendMessage(msg);

				reader.close();
				in.close();
				out.close();

			} catch (SocketTimeoutException e) {
				AppLogger.print("SocketTimeoutException");

				// Timeouts and other I/O errors both send the "failed" marker, which the handler
				// treats like an empty reply.
				b.putString("msg", "failed");
				msg.setData(b);
				
				queryHandler.sendMessage(msg);
				
			} catch (IOException e) {
				e.printStackTrace();
				
				b.putString("msg", "failed");
				msg.setData(b);
				
				queryHandler.sendMessage(msg);
				
			} finally {
				if (socket != null) {
					try {
						socket.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			
		}
	}
	
	/**
	 * Runs on the main thread for QueryThread results. An empty reply or the failure marker tells
	 * the user to check their records and reloads user info. A parsed errcode of 0 completes the
	 * buy; any other code reloads user info and shows the server's error.
	 */
	private static class QueryResultHandler extends Handler {
		WeakReference<ConfirmBuyActivity> activityRef;
		
		QueryResultHandler(ConfirmBuyActivity activity) {
			activityRef = new WeakReference<ConfirmBuyActivity>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			if (activityRef.get() == null) {
				return;
			}
			
			switch (msg.what) {
			case 17:
				
				LoadingDialog.dismiss();
				
				String msgStr = msg.getData().getString("msg");
				AppLogger.print("msgStr:" + msgStr);

				if (TextUtils.isEmpty(msgStr) || "failed".equals(msgStr)) {
					ToastUtil.show("订单查询失败，请查看理财记录");
					activityRef.get().refreshUserInfo();
					
				} else {
					BuyResultBean buyRet = (BuyResultBean) JsonUtils.parseJson(msgStr, BuyResultBean.class);
					if (buyRet != null) {
						AppLogger.print("getErrcode:" + buyRet.getErrcode());
						
						if (buyRet.getErrcode() == 0) {
							activityRef.get().onBuySuccess();
						} else {
							activityRef.get().refreshUserInfo();
							activityRef.get().showErrorDialog(buyRet.getErr());
						}
						
					} else {
						ToastUtil.show("订单查询失败，请查看理财记录");
					}
				}
				break;
			}
		}
	}
	
	/**
	 * Created when the instance is built, so QueryThread can post to it from the first query
	 * onward.
	 */
	QueryResultHandler queryHandler = new QueryResultHandler(this);
	Socket socket = null;
	String response = "";
	
	
	private PayResultHandler payHandler = new PayResultHandler(this);
	
	/**
	 * Hands the recharge JSON to MobileSecurePayer. The outcome comes back through payHandler; the
	 * returned boolean is only logged.
	 */
	private void startPayment(String jsonStr) {
		Log.i(ConfirmBuyActivity.class.getSimpleName(), jsonStr);
		 
		MobileSecurePayer msp = new  MobileSecurePayer();
		if (useAltPay) {
			boolean bRet = msp.payAgreement(jsonStr, payHandler, 1, this, false);
			Log.i(ConfirmBuyActivity.class.getSimpleName(), String.valueOf(bRet));
		} else {
			boolean bRet = msp.pay(jsonStr, payHandler, 1, this, false);
			Log.i(ConfirmBuyActivity.class.getSimpleName(), String.valueOf(bRet));
		}
	}

	class ViewHolder{
    	TextView label;
    	TextView detail;
    	ImageView icon;
    	ImageView check;
    	LinearLayout layout;
	}
}
