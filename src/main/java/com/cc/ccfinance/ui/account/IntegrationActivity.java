/*
 * Drives the points screen. It is a pull-to-refresh list: the header shows the balance, the streak
 * and the sign-in button, the rows are sign-in rewards, and the footer holds a two-column prize
 * grid plus buttons for point detail, exchange records and more prizes. Every onResume calls
 * refreshAll, which starts four separate CommonAsyncTask requests (balance, prizes, sign-in info,
 * rewards); each posts signed parameters off the UI thread and updates its own views in
 * onPostExecute. A successful sign-in reloads sign-in info and balance. The record and more
 * buttons share one URL task, steered by the duibaApiName field, and the URL it returns opens
 * CreditActivity.
 */
package com.cc.ccfinance.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.asynctask.CommonAsyncTask;
import com.cc.ccfinance.asynctask.GetInfoAsyncTask;
import com.cc.ccfinance.entity.DuibaItemBean;
import com.cc.ccfinance.entity.DuibaItemListBean;
import com.cc.ccfinance.entity.DuibaResultBean;
import com.cc.ccfinance.entity.SignInBean;
import com.cc.ccfinance.entity.SignInfoBean;
import com.cc.ccfinance.entity.SignRewardBean;
import com.cc.ccfinance.entity.SignRewardListBean;
import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.ui.base.InitHeaderActivity;
import com.cc.ccfinance.utils.ApiParams;
import com.cc.ccfinance.utils.AppLogger;
import com.cc.ccfinance.utils.BindableListAdapter;
import com.cc.ccfinance.utils.JsonUtils;
import com.cc.ccfinance.utils.NetUtils;
import com.cc.ccfinance.utils.NumberUtils;
import com.cc.ccfinance.utils.PrizeScrollListener;
import com.cc.ccfinance.utils.ToastUtil;
import com.cc.ccfinance.view.BaseDialog3;
import com.cc.ccfinance.widget.PrizeAdapter;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshBase;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IntegrationActivity extends InitHeaderActivity implements
		View.OnClickListener {

	TextView integrationText;
	private TextView signDaysText;
	private RelativeLayout moreLayout;
	private Button signButton;
	private Button detailButton;
	private Button recordButton;
	private BindableListAdapter<SignRewardBean> rewardAdapter;
	private PrizeAdapter prizeAdapter;
	private List<DuibaItemBean> prizes;
	private RecyclerView prizeRecycler;

	private View headerView;
	private View footerView;
	private PullToRefreshListView rewardListView;

	/**
	 * API names handed to loadDuibaUrl: the record button uses recordsApiName and the more layout
	 * uses duibaAddrApiName.
	 */
	private final String duibaAddrApiName = "c2_api_get_duiba_addr";
	private final String recordsApiName = "c2_api_get_duiba_recordsaddr";
	/**
	 * Set by loadDuibaUrl just before a DuibaUrlTask starts; the task reads it inside
	 * doInBackground, so it holds the endpoint of the most recent request.
	 */
	private String duibaApiName;

	/**
	 * Intent extras read once in initRewardList; alert "1" together with a non-empty msg opens the
	 * dialog at startup.
	 */
	private String alert;
	private String msg;

	/**
	 * Holds the dialog last built by showAlert; each call replaces it.
	 */
	BaseDialog3 signDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_integration_new);
		initWhiteHeader("我的积分");
		// The header and footer must be inflated before initPrizeList, which finds its
		// RecyclerView inside footerView, and before initRewardList, which attaches both views to
		// the list.
		initHeaderView();
		initFooter();
		initPrizeList();
		initRewardList();
	}

	private void initPrizeList() {
		prizes = new ArrayList<>();
		prizeRecycler = (RecyclerView) footerView.findViewById(R.id.duiba_prize_recyclerview);
		// Two columns, scrolled vertically.
		StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
		prizeRecycler.setLayoutManager(layoutManager);

		initPrizeAdapter();
		prizeRecycler.setAdapter(prizeAdapter);
		// Both scroll listeners stay attached; the second one is given this activity.
		prizeRecycler.addOnScrollListener(new com.azoft.carousellayoutmanager.CenterScrollListener());
		prizeRecycler.addOnScrollListener(new PrizeScrollListener(this));
	}
	
	private void initPrizeAdapter(){
		prizeAdapter = new PrizeAdapter(this, prizes);
	}
	

	private void initRewardList() {
		// rightText comes from the header base class; here it is made visible as the rules link,
		// handled by IntegrationRuleClickListener.
		rightText.setVisibility(View.VISIBLE);
		rightText.setText("积分规则");
		rightText.setOnClickListener(new IntegrationRuleClickListener(this));

		rewardListView = (PullToRefreshListView) findViewById(R.id.tip_reward_listview);
		
		// Only a pull from the top triggers the refresh listener; this list has no load-more from
		// the bottom.
		rewardListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		rewardListView.setOnRefreshListener(new IntegrationRefreshListener(this));

		alert = getIntent().getStringExtra("alert");
		msg = getIntent().getStringExtra("msg");

		// Checked before the header and footer are added, so the dialog can appear while the
		// screen is still being built.
		if ("1".equals(alert) && !TextUtils.isEmpty(msg)) {
			showAlert(msg);
		}

		((ListView) rewardListView.getRefreshableView())
				.addHeaderView(headerView);
		((ListView) rewardListView.getRefreshableView())
				.addFooterView(footerView);
	}

	private void initHeaderView() {
		headerView = getLayoutInflater().inflate(
				R.layout.layout_integration_header, null);

		integrationText = (TextView) headerView
				.findViewById(R.id.textView_integration);
		signDaysText = (TextView) headerView
				.findViewById(R.id.sign_days_textview);

		signButton = (Button) headerView.findViewById(R.id.sign_button);
		// Example: 1080 / 3 = 360, which is below 480, so the sign button and streak text drop to
		// size 12.
		if (CCApp.screenWidth / CCApp.density < 480) {
			signButton.setTextSize(12);
			signDaysText.setTextSize(12);
		}

		signButton.setOnClickListener(this);
	}

	private void initFooter() {
		footerView = getLayoutInflater().inflate(
				R.layout.layout_integration_footer, null);

		detailButton = (Button) footerView
				.findViewById(R.id.integral_detail_button);
		recordButton = (Button) footerView
				.findViewById(R.id.exchange_record_button);
		moreLayout = (RelativeLayout) footerView.findViewById(R.id.more_layout);

		detailButton.setOnClickListener(this);
		recordButton.setOnClickListener(this);
		moreLayout.setOnClickListener(this);

	}

	private void initRewardAdapter() {
		if (rewardAdapter == null) {
			// Starts with null items; SignRewardsTask fills it through getItems.
			rewardAdapter = new BindableListAdapter<>(this, null,
					R.layout.layout_tip_reward, new SignRewardRenderer(this));

			rewardListView.setAdapter(rewardAdapter);
		}
	}

	private void refreshIntegration(boolean refresh) {
		// set integration first
		integrationText.setText(UserInfo.integral);
		// refresh is passed as removeCachedData, and the fetched data goes to UserFinanceCallback.
		new GetInfoAsyncTask(context, refresh, true,
				R.string.string_loading_hard, new UserFinanceCallback(this))
				.execute();
	}
 

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on first display and on every return, for example after CreditActivity or
		// IntegralDetailActivity closes, so all four parts of the screen reload each time.
		refreshAll();
	}

	private void loadPrizes(boolean refresh) {
		new DuibaPrizesTask(this, refresh, true, R.string.string_loading_hard)
				.execute();
	}

	private void loadSignInfo() {
		// Sign-in info and sign-in itself never drop cached data; both pass false.
		new SignInfoTask(this, false, true, R.string.string_loading_hard)
				.execute();
	}

	private void signIn() {
		new SignInTask(this, false, true, R.string.string_loading_hard)
				.execute();
	}

	private void loadDuibaUrl(String apiName) {
		// Must be assigned before execute, because the task reads the field instead of taking a
		// parameter.
		this.duibaApiName = apiName;
		new DuibaUrlTask(context, true, true, R.string.string_loading_hard)
				.execute();
	}

	private void loadSignRewards() {
		new SignRewardsTask(context, false, true, R.string.string_loading_hard)
				.execute();
	}

	final void refreshAll() {
		// Each call starts its own task, and none waits for another.
		refreshIntegration(false);
		loadPrizes(false);
		loadSignInfo();
		loadSignRewards();
	}

	private void openCredit(String url) {
		// A null url does nothing and shows no message.
		if (url != null) {
			Intent intent = new Intent();
			intent.setClass(context, CreditActivity.class);
			intent.putExtra("navColor", "#ffffff");
			intent.putExtra("titleColor", "#000000");
			intent.putExtra("url", url);
			startActivity(intent);

			// Stored in a static field of CreditActivity, so it outlives this call and is replaced
			// each time a URL is opened.
			CreditActivity.shareBridge = new WebShareBridge(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Views are compared by identity. The detail button opens its screen directly, while the
		// record and more buttons both fetch a URL first and differ only in the API name.
		if (v == signButton) {
			signIn();
		} else if (v == detailButton) {
			startActivity(new Intent(context, IntegralDetailActivity.class));
		} else if (v == recordButton) {
			loadDuibaUrl(recordsApiName);
		} else if (v == moreLayout) {
			loadDuibaUrl(duibaAddrApiName);
		}
	}

	class SignInTask extends CommonAsyncTask {
		public SignInTask(Context context, boolean removeCachedData,
				boolean showDialog, int loadingMessageId) {
			super(context, removeCachedData, showDialog, loadingMessageId);
		}

		@Override
		public int extractErrcode(Object result) {
			SignInBean bean = (SignInBean) result;

			return bean.getErrcode();
		}

		@Override
		protected SignInBean doInBackground(Object... arg0) {
			final String apiName = "c7_SignIn";
			HashMap param = ApiParams.buildSignedParams(
					ApiParams.SignType.STANDARD, apiName,
					new IntegrationFourthParams(this));
			String result = null;
			SignInBean bean = null;
			try {
				result = NetUtils.postHttps(CCApp.apiBaseUrl + apiName, param,
						"utf-8");
				bean = (SignInBean) JsonUtils.parseJson(result, SignInBean.class);
			} catch (Exception e) {
				e.printStackTrace();
				AppLogger.print("请求失败");
			}

			return bean;
		}

		@Override
		protected void onPostExecute(Object data) {
			SignInBean result = (SignInBean) data;
			super.onPostExecute(result);
			if (result != null) {
				if (result.getErrcode() == 0) {
					String signinNo = result.getSigninNo();
					String intergral = result.getIntegral();
					String msg = result.getMsg();
					// An alert with a message takes precedence over the streak toast; the toast
					// needs both signinNo and integral to be non-empty, and otherwise nothing is
					// shown.
					if ("1".equals(result.getAlert())
							&& !TextUtils.isEmpty(msg)) {
						showAlert(msg);
					} else if (!TextUtils.isEmpty(signinNo)
							&& !TextUtils.isEmpty(intergral)) {
						ToastUtil.showLong("恭喜您，连续签到" + signinNo + "天，积分+"
								+ intergral);
					}

					// Reloading sign-in info switches the button to its already-signed state, and
					// refreshIntegration shows the new balance.
					loadSignInfo();
					refreshIntegration(false);

				} else {
					ToastUtil.show(IntegrationActivity.this.context, result.getErr());
				}
			} else {
				ToastUtil.show("签到失败，请重试");
			}
		}
	}

	class SignInfoTask extends CommonAsyncTask {
		public SignInfoTask(Context context, boolean removeCachedData,
				boolean showDialog, int loadingMessageId) {
			super(context, removeCachedData, showDialog, loadingMessageId);
		}

		@Override
		public int extractErrcode(Object result) {
			SignInfoBean bean = (SignInfoBean) result;

			return bean.getErrcode();
		}

		@Override
		protected SignInfoBean doInBackground(Object... arg0) {
			final String apiName = "c9_get_signin_info";
			HashMap param = ApiParams.buildSignedParams(
					ApiParams.SignType.STANDARD, apiName,
					new IntegrationSecondParams(this));
			String result = null;
			SignInfoBean bean = null;
			try {
				result = NetUtils.postHttps(CCApp.apiBaseUrl + apiName, param,
						"utf-8");
				bean = (SignInfoBean) JsonUtils.parseJson(result, SignInfoBean.class);
			} catch (Exception e) {
				e.printStackTrace();
				AppLogger.print("请求失败");
			}

			return bean;
		}

		@Override
		protected void onPostExecute(Object data) {
			SignInfoBean result = (SignInfoBean) data;
			super.onPostExecute(result);
			if (result != null && result.getErrcode() == 0) {
				String signDay = result.getContinuousdays();
				int days = 0;
				if (!TextUtils.isEmpty(signDay)) {
					// An empty or missing value keeps days at 0; parseIntSafe handles text that is
					// not a number.
					days = NumberUtils.parseIntSafe(signDay);
				}
				signDaysText.setText("已经连续签到" + days + "天");
				int intergral = 9;
				// Points for the next sign-in are 2*days+1 up to three days, then capped at 9; for
				// example 0 gives 1, 2 gives 5, 3 gives 7, and 4 or more gives 9.
				if (days <= 3) {
					intergral = 2 * days + 1;
				} else {
					intergral = 9;
				}
				// "0" labels the button for today and enables it, "1" labels it for tomorrow and
				// disables it, and any other value leaves the button's text and state unchanged.
				if ("0".equals(result.getSignin())) {
					signButton.setText("今日签到+" + intergral + "积分");
					signButton.setEnabled(true);
				} else if ("1".equals(result.getSignin())) {
					signButton.setText("明日签到+" + intergral + "积分");
					signButton.setEnabled(false);
				}
			} else {
				// On failure the button is relabelled, but its enabled state stays as it was.
				signDaysText.setText("-");

				signButton.setText("签到");
			}
		}
	}

	class DuibaPrizesTask extends CommonAsyncTask {
		public DuibaPrizesTask(Context context, boolean removeCachedData,
				boolean showDialog, int loadingMessageId) {
			super(context, removeCachedData, showDialog, loadingMessageId);
		}

		@Override
		public int extractErrcode(Object result) {
			DuibaItemListBean bean = (DuibaItemListBean) result;

			return bean.getErrcode();
		}

		@Override
		protected DuibaItemListBean doInBackground(Object... arg0) {
			final String apiName = "c9_get_duiba_prizes";
			HashMap param = ApiParams.buildSignedParams(
					ApiParams.SignType.STANDARD, apiName,
					new IntegrationPagedParams(this));
			String result = null;
			DuibaItemListBean bean = null;
			try {
				result = NetUtils.postHttps(CCApp.apiBaseUrl + apiName, param,
						"utf-8");
				bean = (DuibaItemListBean) JsonUtils.parseJson(result, DuibaItemListBean.class);
			} catch (Exception e) {
				e.printStackTrace();
				AppLogger.print("请求失败");
			}

			return bean;
		}

		@Override
		protected void onPostExecute(Object data) {
			DuibaItemListBean result = (DuibaItemListBean) data;
			super.onPostExecute(result);

			if (prizeAdapter == null) {
				initPrizeAdapter();
			}
			
			// Cleared before the result is checked, so a failed load empties the grid instead of
			// keeping the old prizes.
			prizes.clear();

			if (result != null && result.getErrcode() == 0) {
				// A total of "0" and a failed response both show the no-data toast, while a
				// non-zero total with an empty list shows nothing.
				if (!"0".equals(result.getTotal())) {
					List<DuibaItemBean> prizeList = result.getList();
					if (prizeList != null && prizeList.size() > 0) {
						prizes.addAll(prizeList);
					}
				} else {
					ToastUtil.showRes(IntegrationActivity.this.context, R.string.string_no_data);
				}
			} else {
				ToastUtil.showRes(IntegrationActivity.this.context, R.string.string_no_data);
			}
			prizeAdapter.notifyDataSetChanged();
		}
	}

	class SignRewardsTask extends CommonAsyncTask {
		public SignRewardsTask(Context context, boolean removeCachedData,
				boolean showDialog, int loadingMessageId) {
			super(context, removeCachedData, showDialog, loadingMessageId);
		}

		@Override
		public int extractErrcode(Object result) {
			SignRewardListBean bean = (SignRewardListBean) result;

			return bean.getErrcode();
		}

		@Override
		protected SignRewardListBean doInBackground(Object... arg0) {
			final String apiName = "c9_get_signin_reward";
			HashMap param = ApiParams.buildSignedParams(
					ApiParams.SignType.STANDARD, apiName,
					new IntegrationThirdParams(this));
			String result = null;
			SignRewardListBean bean = null;
			try {
				result = NetUtils.postHttps(CCApp.apiBaseUrl + apiName, param,
						"utf-8");
				bean = (SignRewardListBean) JsonUtils.parseJson(result, SignRewardListBean.class);
			} catch (Exception e) {
				e.printStackTrace();
				AppLogger.print("请求失败");
			}

			return bean;
		}

		@Override
		protected void onPostExecute(Object data) {
			SignRewardListBean result = (SignRewardListBean) data;
			super.onPostExecute(result);

			if (rewardAdapter == null) {
				initRewardAdapter();
			}

			// Same clear-first rule as the prizes: a failed load leaves the reward rows empty.
			rewardAdapter.getItems().clear();
			if (result != null && result.getErrcode() == 0) {
				List<SignRewardBean> rewards = result.getList();
				if (rewards != null && rewards.size() > 0) {
					rewardAdapter.getItems().addAll(rewards);
				}

			}
			rewardAdapter.notifyDataSetChanged();

			// Ends the reward list's pull indicator once the rewards have been applied, whatever
			// the outcome.
			rewardListView.onRefreshComplete();
		}
	}

	class DuibaUrlTask extends CommonAsyncTask {
		public DuibaUrlTask(Context context, boolean removeCachedData,
				boolean showDialog, int loadingMessageId) {
			super(context, removeCachedData, showDialog, loadingMessageId);
		}

		@Override
		public int extractErrcode(Object result) {
			DuibaResultBean bean = (DuibaResultBean) result;

			return bean.getErrcode();
		}

		@Override
		protected DuibaResultBean doInBackground(Object... arg0) {
			// The endpoint comes from duibaApiName, read at run time for both the signing and the
			// URL path.
			HashMap param = ApiParams.buildSignedParams(
					ApiParams.SignType.STANDARD, duibaApiName,
					new IntegrationFirstParams(this));
			String result = null;
			DuibaResultBean bean = null;
			try {
				result = NetUtils.postHttps(CCApp.apiBaseUrl + duibaApiName,
						param, "utf-8");
				bean = (DuibaResultBean) JsonUtils.parseJson(result, DuibaResultBean.class);
			} catch (Exception e) {
				e.printStackTrace();
				AppLogger.print("请求失败");
			}

			return bean;
		}

		@Override
		protected void onPostExecute(Object data) {
			DuibaResultBean result = (DuibaResultBean) data;
			super.onPostExecute(result);

			if (result != null) {
				if (result.getErrcode() == 0) {
					// The address goes to openCredit, which ignores a null value.
					openCredit(result.getAddr());
				} else {
					ToastUtil.show(result.getErr());
				}
			} else {
				ToastUtil.show("链接获取失败,请重试");
			}
		}
	}
	
	private void showAlert(String msg){
		// Built with the message and a single confirm label.
		signDialog = new IntegrationDialog(this, context, msg, "确认");
		signDialog.show();
	}

	class IntegrationTextHolder {
		TextView textView;
	}
}
