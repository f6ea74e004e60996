/*
 * Shows one investment project's details, loaded by LoadProjectDetailTask for the id passed in the
 * launching intent, and routes the user onward from them. onCreate builds the views, starts the
 * first load and registers a receiver for the SUCCESS_PROJECTS action, which onDestroy
 * unregisters. The header refresh button starts the same load again. setBuyButtonState turns a
 * project status and end time into the footer button's label, clickability and look, and starts a
 * once-per-second countdown timer for a project that is not open yet. The footer button checks
 * login, account opening and payment state before passing the loaded project values to
 * BuyProductActivity, and computeInterest is the static profit formula.
 */
package com.cc.ccfinance.ui.invest;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.common.base.InitHeaderActivity;
import com.cc.ccfinance.entity.ProjectDetailBean;
import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.ui.account.input.LoginAndRegisterActivity;
import com.cc.ccfinance.ui.old.ProjectDebtPlanActivity;
import com.cc.ccfinance.ui.old.ProjectDetailsPratActivity;
import com.cc.ccfinance.utils.ToastUtil;
import com.cc.ccfinance.view.BaseDialog2;

import java.math.BigDecimal;
import java.math.MathContext;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;

public class ProjectDetailsActivity extends InitHeaderActivity implements View.OnClickListener {

	private ImageView infoImage;
	TextView titleText;                    //    title
	TextView amountText;                  //    项目金额
	TextView remainText;               //    剩余金额
	TextView periodText;                     //剩余时间
	private TextView statusText;                   //    项目状态
	TextView rateText;            //    年收益率
	TextView profitText;                   //    收益
	TextView maxText;                //    购买上限
	TextView minText;                //    购买下限
	TextView tagText;
	ProgressBar progressBar;
	Button investButton;
	private RelativeLayout introLayout,recordLayout,planLayout,guaranteeLayout,progressLayout;
	private TextView refreshButton;
	/**
	 * initViews overwrites this with the intent's buyState extra, which is null when that extra is
	 * absent.
	 */
	private String buyState = "0";

    //传递过来的id
	String projectId = "";
	Intent intent=null;
	BaseDialog2   confirmDialog  =null;

	String repayTerm = "";
	float progressValue = 0;
	private boolean isLoaded = false;
	String buyMin;
	String buyMax;
	String investAmount;
    String interestRate;
    String debtTotal;
	float remainAmount = 0;
	private DecimalFormat oneDecimalFormat = new DecimalFormat("#0.0");
	AlertDialog investDialog = null;
	String guaranteeCompany = "";
    String introUrl = "";
	String progressUrl;
	/**
	 * onClick uses these three ratios: when soldRatio is below fullRatio while payingRatio equals
	 * it (for example 0.8, 1 and 1), buying is refused with a wait message.
	 */
	float soldRatio = 0;
	float fullRatio = 1;
	float payingRatio = 0;
	long endTime = 0;
	private DecimalFormat threeDecimalFormat = new DecimalFormat("#0.000");
	DecimalFormat twoDecimalFormat = new DecimalFormat("#0.00");
	DecimalFormat zeroDecimalFormat = new DecimalFormat("#0");

	TextView dialogTextView;
	ProjectDetailBean  detailBean,projectBean;
	//注册成功广播
	private BroadcastReceiver successReceiver = new ProjectSuccessReceiver(this);

	/**
	 * 注册receiver
	 */
	private void registerSuccessReceiver() {
		IntentFilter filter = new IntentFilter();
		// Priority only orders delivery of ordered broadcasts; 1000 places this receiver ahead of
		// lower-priority receivers of SUCCESS_PROJECTS.
		filter.setPriority(1000);
		filter.addAction("SUCCESS_PROJECTS");
		// This must stay paired with the unregisterReceiver call in onDestroy, or the registration
		// outlives the activity.
		registerReceiver(successReceiver, filter);
	}


	private void initViews() {
		// Both values come from the launching intent, and a missing id leaves projectId null.
		// projectId is what the purchase-record screen and the buy screen receive.
		projectId = getIntent().getStringExtra("id");
		buyState=getIntent().getStringExtra("buyState");
		refreshButton = (TextView) findViewById(R.id.header_search);
		refreshButton.setVisibility(View.VISIBLE);
		refreshButton.setOnClickListener(this);
		investButton = (Button) this.findViewById(R.id.product_detial_footer_invest_or_already);
		//详情Layout
		infoImage = (ImageView) findViewById(R.id.product_info_image);
		introLayout = (RelativeLayout) findViewById(R.id.product_info_intro_layout);
		recordLayout = (RelativeLayout) findViewById(R.id.product_info_record_layout);
		planLayout = (RelativeLayout) findViewById(R.id.product_info_plan_layout);
		guaranteeLayout = (RelativeLayout) findViewById(R.id.product_info_guarantee_layout);
		progressLayout = (RelativeLayout) findViewById(R.id.product_info_progress_layout);
		profitText = (TextView) findViewById(R.id.product_detial_title_profit);
		titleText = (TextView) findViewById(R.id.product_header_title);
		amountText = (TextView) findViewById(R.id.td_amount);
		progressBar = (ProgressBar) findViewById(R.id.product_progress);
		remainText = (TextView) findViewById(R.id.td_remainlen);
		periodText = (TextView) findViewById(R.id.td_period);
		statusText = (TextView) findViewById(R.id.td_status);
		minText = (TextView) findViewById(R.id.product_min_money_value);
		maxText = (TextView) findViewById(R.id.product_max_money_value);
		rateText = (TextView) findViewById(R.id.product_plan_increase);
		tagText = (TextView) findViewById(R.id.product_header_tag);
		countdownDayView=(TextView)findViewById(R.id.product_countdown_day);
		countdownHourView=(TextView)findViewById(R.id.product_countdown_hour);
		countdownMinuteView=(TextView)findViewById(R.id.product_countdown_minute);
		countdownSecondView=(TextView)findViewById(R.id.product_countdown_second);
		investButton.setOnClickListener(this);
		infoImage.setOnClickListener(this);
		introLayout.setOnClickListener(this);
		recordLayout.setOnClickListener(this);
		planLayout.setOnClickListener(this);
		guaranteeLayout.setOnClickListener(this);
		progressLayout.setOnClickListener(this);
		// setOnClickListener above makes a view clickable, so disabling has to come after it; the
		// button stays inert until a later setClickable(true), such as the one in
		// setBuyButtonState.
		investButton.setClickable(false);
		// First load; the header refresh button in onClick starts an identical task.
		new LoadProjectDetailTask(ProjectDetailsActivity.this, ProjectDetailsActivity.this, true, true, "正在获取数据中...").execute();
	}

	/**
	 * 投资dialog
	 */
	private void showInvestDialog() {
		investDialog = new AlertDialog.Builder(this).create();
		View view = getLayoutInflater().inflate(R.layout.buy_dialog_layout, null);
		investDialog.setView(view);
		investDialog.show();
		investDialog.setCanceledOnTouchOutside(false);
		Window window = investDialog.getWindow();
		window.setWindowAnimations(R.style.dialogWindowAnim);
		window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Width is 90% of CCApp.screenWidth, truncated to an int, so a width of 1080 gives 972.
		layoutParams.width = (int) (CCApp.screenWidth * 0.9);
		window.setAttributes(layoutParams);
		// Replaces the dialog content with a new inflation of buy_dialog_layout, so every
		// findViewById below resolves against this copy and not against the view given to setView.
		window.setContentView(R.layout.buy_dialog_layout);
		window.findViewById(R.id.buy_window_close_invest).setOnClickListener(new DialogCloseListener(this));
		EditText investEdit = (EditText) window.findViewById(R.id.buy_invest_edit);
		TextView titleText = (TextView) window.findViewById(R.id.buy_title_window);
		TextView numText = (TextView) window.findViewById(R.id.buy_num_window);
		TextView unitText = (TextView) window.findViewById(R.id.buy_text_window);
		dialogTextView = (TextView) window.findViewById(R.id.buy_profit_num);
		// Requires detailBean to be loaded before the dialog opens.
		titleText.setText("" + detailBean.getTitle());
		// A byday of 31 marks a period counted in days (天); any other value is shown as months
		// (月), the same split computeInterest makes.
		unitText.setText(""+ (detailBean.getByday().equals("31") ? "天" : "月"));
		numText.setText("" + detailBean.getPeriod());
		investEdit.addTextChangedListener(new InvestAmountWatcher(this,investEdit));
	}

	/**
	 * 开通账户提示dialog
	 */
	private  void showOpenAccountDialog(){
		confirmDialog=new OpenAccountDialog(this,this,"提示",getResources()
				.getString(R.string.confirm_open_account_message),"晚点去","去开通");
		confirmDialog.showDialog();
	}

    /**
     * 项目详情页倒计时
     */
    TextView countdownDayView,countdownHourView,countdownMinuteView,countdownSecondView;
    Timer countdownTimer;
     /**
      * Splits the time left until targetTime (epoch ms) into days, hours, minutes and seconds by
      * successive division, with no zero padding. For example, 90,061,000 ms left gives
      * 倒计时：1天1:1:1. Once targetTime is no longer in the future, it returns 立即购买.
      */
     private String formatCountdown(long targetTime) {
        String countdownText="立即购买";
        if (targetTime > new Date().getTime()) {
            long temp = targetTime - new Date().getTime();
            long day = temp / (24 * 60 * 60 * 1000);
            long hours = (temp - day * 24 * 60 * 60 * 1000) / (60 * 60 * 1000);
            long minutes = (temp - day * 24 * 60 * 60 * 1000 - hours * 60 * 60 * 1000)  / (60 * 1000);
            long second = (temp - day * 24 * 60 * 60 * 1000 - hours * 60 * 60  * 1000 - minutes * 60 * 1000) / 1000;
            System.out.println(day + "天" + hours + ":" + minutes + ":" + second);
            countdownText = "倒计时：" + day + "天" + hours + ":" + minutes + ":" + second;
        }
        return countdownText;
    }

    /**
     * 处理购买按钮状态
     */
    final void setBuyButtonState(String cpstatus,String endTime){
        // endTime is an epoch-millisecond string. Null, empty or 0 leaves targetTime at 0, which
        // is never in the future, so such a project falls through to the status-only branches.
        long targetTime=0;
        //标的结束时间
        if((!TextUtils.isEmpty(endTime)&&!(endTime.trim().equals("0")))&&(endTime.trim().length()>0)){
            targetTime= Long.parseLong(endTime);
        }
        // This branch must stay ahead of the plain status 10 branch: it disables the button and
        // starts the countdown without touching the label or background. Status 10 with an end
        // time an hour ahead lands here; status 10 with end time 0 shows 立即购买 and is clickable.
        if ("10".equals(cpstatus)&&(targetTime>new Date().getTime())) {
            investButton.setClickable(false);
            startCountdown();
        } else if ("20".equals(cpstatus)) {
            investButton.setText("还款中");
            investButton.setClickable(false);
            investButton.setBackgroundResource(R.drawable.disable_button);
        } else if ("22".equals(cpstatus)) {
            investButton.setText("已还款");
            investButton.setClickable(false);
            investButton.setBackgroundResource(R.drawable.disable_button);
        } else if ("10".equals(cpstatus)) {
            investButton.setText("立即购买");
            investButton.setClickable(true);
            investButton.setTextColor(getResources().getColor(R.color.text_color_green));
            investButton.setBackgroundResource(R.drawable.green_button);
        } else if ("11".equals(cpstatus)) {
            investButton.setText("已售罄");
            investButton.setClickable(false);
            investButton.setBackgroundResource(R.drawable.disable_button);
        } else {
            investButton.setText("立即购买");
            investButton.setClickable(true);
            investButton.setTextColor(getResources().getColor(R.color.text_color_green));
            investButton.setBackgroundResource(R.drawable.green_button);
        }
    }


    /**
	 * 开始倒计时
	 */
	public void startCountdown() {
        // The null check keeps a single timer, so repeated calls do not stack tasks. The daemon
        // timer runs CountdownTask at once and then every 1000 ms until onDestroy cancels it.
        if(countdownTimer==null){
            countdownTimer = new Timer(true);
            CountdownTask countdownTask = new CountdownTask(ProjectDetailsActivity.this);
            countdownTimer.schedule(countdownTask, 0, 1000);
        }
	}
	/**
	 * 计算收益
	 */
	static float computeInterest(String byDay, String repayWay, String period, String rateText, String amountText) {
		// rateText is multiplied in as given, so it must be a fraction such as 0.08. byDay 31
		// means period counts days; any other value means months. Non-numeric period, amount or
		// rate text makes parseInt or the BigDecimal constructor throw NumberFormatException.
		int intPeriod = Integer.parseInt(period);
		BigDecimal amount = new BigDecimal(amountText);
		BigDecimal total = new BigDecimal(0);
		float interest = 0;
		if (byDay.equals("31")) {
			// For repayWay 20 over 45 days, the span from now to now plus period is cut at each
			// calendar month. Each segment earns the daily interest, rounded to 3 places, times
			// its whole days; that segment total is rounded to 2 places and added to the sum.
			if (repayWay.equals("20") && intPeriod > 45) {
				Calendar cPos = Calendar.getInstance();
				Calendar cLast = Calendar.getInstance();
				Calendar cNow = Calendar.getInstance();
				cNow.add(Calendar.DATE, intPeriod);
				while (cPos.before(cNow)) {
					cPos.add(Calendar.MONTH, 1);
					// Clamps the last segment to the end date. cPos then is the same object as
					// cNow, so before() returns false and the loop stops.
					if (cPos.compareTo(cNow) > 0) {
						cPos = cNow;
					}
					// Whole days between segment ends; the integer division drops any partial day.
					int day = (int) ((cPos.getTimeInMillis() - cLast.getTimeInMillis()) / (1000 * 60 * 60 * 24));
					total = total.add(amount.multiply(new BigDecimal(rateText)).divide(new BigDecimal(365), MathContext.DECIMAL64).setScale(3, BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal(day)).setScale(2, BigDecimal.ROUND_HALF_UP));
					cLast = (Calendar) cPos.clone();
				}
				cPos.add(Calendar.MONTH, 1);
				interest = total.floatValue();
			} else {
				BigDecimal rate = amount.multiply(new BigDecimal(rateText));
				// Daily simple interest: 10000 at 0.08 for 30 days gives 800 / 365 = 2.19178,
				// rounded to 2.192 a day, times 30 = 65.760, which becomes 65.76.
				interest = rate.divide(new BigDecimal(365), MathContext.DECIMAL64).setScale(3, BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal(intPeriod)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
			}
		} else {
			BigDecimal rate = amount.multiply(new BigDecimal(rateText));
			// Monthly interest: 10000 at 0.12 for 6 months gives 1200 / 12 = 100.00, times 6 =
			// 600.00.
			interest = rate.divide(new BigDecimal(12), MathContext.DECIMAL64).setScale(2, BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal(intPeriod)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
		}
		return interest;
	}


	Handler uiHandler=new ProjectDetailsHandler(this);
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.header_search:
			new LoadProjectDetailTask(ProjectDetailsActivity.this, ProjectDetailsActivity.this, true, true, "正在获取数据中...").execute();
			break;
		case R.id.product_info_intro_layout:
            com.fendafen.lib.utils.AppIntentUtils.openBrowser(this, introUrl, "项目介绍");
			break;
		case R.id.product_info_record_layout:
			intent=new Intent(ProjectDetailsActivity.this,ProjectDetailsPratActivity.class);
			intent.putExtra("debtid",projectId);
			startActivity(intent);
			break;
		case R.id.product_info_plan_layout:
			startActivity(new Intent(ProjectDetailsActivity.this,ProjectDebtPlanActivity.class).putExtra("debtid",detailBean.getId()));
			break;
		case R.id.product_info_guarantee_layout:
			Log.e("nima", ""+guaranteeCompany);
			com.fendafen.lib.utils.AppIntentUtils.openBrowser(this, guaranteeCompany, "保付公司");
			break;
		case R.id.product_info_progress_layout:
            com.fendafen.lib.utils.AppIntentUtils.openBrowser(this, progressUrl, "项目进程");
			break;
		case R.id.product_info_image:
			showInvestDialog();
			break;
		case R.id.product_detial_footer_invest_or_already:
			// Checks run in order: not logged in opens login; logged in without an opened account
			// shows the open-account dialog; the pending-payment state shows a toast; only
			// otherwise does the buy screen open.
			if (UserInfo.isLogined()) {
				if(!UserInfo.isDegree()){
					showOpenAccountDialog();
					return;
				}
				if (soldRatio < fullRatio && payingRatio == fullRatio) {
					ToastUtil.show(ProjectDetailsActivity.this,"正在等待其他用户付款，请您稍候再试！");
				}else {
					intent=new Intent(ProjectDetailsActivity.this,BuyProductActivity.class);
					intent.putExtra("debtid", ""+projectId);
					intent.putExtra("title",""+titleText.getText());
					intent.putExtra("yqnh",""+rateText.getText());
					intent.putExtra("hkqx",""+repayTerm);
					// remainAmount is a float, so it is sent as text such as 5000.0.
					intent.putExtra("syje",""+remainAmount);
					intent.putExtra("buymin",buyMin);
					intent.putExtra("buymax",buyMax);
					intent.putExtra("amount",investAmount);
					intent.putExtra("project_bean",projectBean);
					startActivity(intent);
				}
			} else{
				intent=new Intent(ProjectDetailsActivity.this,LoginAndRegisterActivity.class);
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_prduct_details);
		initHeader("项目详情");
		initViews();
		registerSuccessReceiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        // Cancelling stops the repeating CountdownTask from firing for a destroyed activity.
        if(countdownTimer!=null){
            countdownTimer.cancel();
        }
		unregisterReceiver(successReceiver);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// This runs in onStart rather than onCreate, so the progress and guarantee rows appear
		// when the user returns after logging in.
		if (UserInfo.isLogined()){
			progressLayout.setVisibility(View.VISIBLE);
			guaranteeLayout.setVisibility(View.VISIBLE);
		}else{
			progressLayout.setVisibility(View.GONE);
			guaranteeLayout.setVisibility(View.GONE);
		}
	}
}
