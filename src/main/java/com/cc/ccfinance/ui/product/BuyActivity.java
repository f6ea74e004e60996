/*
 * Purchase-amount screen for one project, taken from the "project_bean" intent extra. It shows the
 * title, term, rate, limits, remaining amount and agreement links. It checks the typed amount
 * before handing it to ConfirmBuyActivity. onResume closes the screen for logged-out users;
 * otherwise it sets the balance hint and starts two refresh tasks whose callbacks receive this
 * activity. refreshLimits derives minBuy and maxBuy, which both the "throw all" button and the
 * confirm checks use. A purchase reported back with "buy_state" closes this screen with RESULT_OK.
 */
package com.cc.ccfinance.ui.product;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.asynctask.GetInfoAsyncTask;
import com.cc.ccfinance.asynctask.RefreshPriceAsnyTask;
import com.cc.ccfinance.constants.WebUrls;
import com.cc.ccfinance.entity.ProjectDetailBean;
import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.ui.base.InitHeaderActivity;
import com.cc.ccfinance.utils.BrowserLauncher;
import com.cc.ccfinance.utils.NumberUtils;
import com.cc.ccfinance.utils.ToastUtil;

import java.text.DecimalFormat;

public class BuyActivity extends InitHeaderActivity implements View.OnClickListener
{
	ProjectDetailBean projectDetail;
	private Button confirmButton;
	private Button throwAllButton;
	private TextView titleText2;
	private TextView timeText;
	private TextView miniBuyText;
	private TextView maxBuyText;
	private TextView balanceText;
	EditText amountEdit;
	private TextView agreeText;
	private TextView protocolText;
	private TextView profitRateText;
	private TextView loanProtocolText;
	private TextView entrustProtocolText;
	private TextView riskProtocolText;
	private TextView expectedReturnText;
	/**
	 * Project amount minus inboxtmp, each parsed and truncated to int before subtracting.
	 */
	private int remainingAmount;
	private int maxBuy;
	private int minBuy;
	/**
	 * Static, so every instance of this screen shares the agreement state for as long as the
	 * process lives.
	 */
	private static boolean agreeChecked = true;
	/**
	 * Two decimals always, e.g. a rate of 8.5 prints as "8.50".
	 */
	private DecimalFormat percentFormat = new DecimalFormat("#0.00");

	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_product_new);
		this.projectDetail = ((ProjectDetailBean)getIntent().getSerializableExtra("project_bean"));
		initUi();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		if (!UserInfo.isLogined()) 
			finish();
		else
		{
			// Narrow screens (width under 720) get shorter hint wording; both forms show the
			// formatted balance.
			if (CCApp.screenWidth < 720)
				this.amountEdit.setHint("余额" + NumberUtils.formatMoney(UserInfo.balance2) + "元");
			else
				this.amountEdit.setHint("可用余额" + NumberUtils.formatMoney(UserInfo.balance2) + "元");

			// Both tasks start on every resume, so coming back from ConfirmBuyActivity fetches the
			// user info and project data again.
			new GetInfoAsyncTask(this.context, false, true, R.string.string_loading_hard, new BalanceHintCallback(this)).execute(new Void[0]);
			new RefreshPriceAsnyTask(this.context, false, true, "", this.projectDetail.getId(), new BuyRefreshCallback(this)).execute(new Void[0]);
		}
	}

	private void initUi()
	{
		initWhiteHeader("购买");
		bindViews();
		// The state is static, so a new screen draws the box as an earlier one left it.
		if (!agreeChecked)
			this.agreeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_normal, 0, 0, 0);
		
		refreshLimits();
		
		this.titleText2.setText(this.projectDetail.getTitle());
		// The unit comes from byday. "31" after trimming shows the period in days, and any other
		// value shows months, e.g. period "3" with byday "1" gives "3个月".
		this.timeText.setText(this.projectDetail.getPeriod() + (this.projectDetail.getByday().trim().equals("31") ? "天" : "个月"));
		this.amountEdit.addTextChangedListener(new BuyAmountWatcher(this));
	}

	/**
	 * Empty or non-integer input shows "0.00元". Otherwise the percentage rate is divided by 100
	 * and passed as a string, e.g. rate "8" becomes "0.08", and the float from calculateInterest
	 * is shown with "元".
	 */
	void updateExpectedReturn(String tenderAmountStr)
	{
		if (!NumberUtils.isNonNegativeInteger(tenderAmountStr))
			this.expectedReturnText.setText("0.00元");
		else
		{
			double rate = NumberUtils.parseDoubleSafe(this.projectDetail.getRate()) / 100.0D;
			float profit = ProductDetailActivity.calculateInterest(this.projectDetail.getByday(), this.projectDetail.getPlantype(), this.projectDetail.getPeriod(), rate + "", tenderAmountStr);
			this.expectedReturnText.setText(profit + "元");
		}
	}

	/**
	 * Clamps both limits to what is left in the project. Example: amount 10000 and inboxtmp 9800
	 * leave 200; with buymin 100 and buymax 50000, maxBuy becomes 200. If only 50 were left,
	 * minBuy and maxBuy would both become 50.
	 */
	final void refreshLimits()
	{
		this.remainingAmount = ((int) NumberUtils.parseDoubleSafe(this.projectDetail.getAmount()) - (int) NumberUtils.parseDoubleSafe(this.projectDetail.getInboxtmp()));
		this.maxBuy = (int) NumberUtils.parseDoubleSafe(this.projectDetail.getBuymax());
		this.minBuy = (int) NumberUtils.parseDoubleSafe(this.projectDetail.getBuymin());

		if (this.remainingAmount < this.minBuy)
		{
			this.minBuy = this.remainingAmount;
			this.maxBuy = this.remainingAmount;
		}
		else if (this.remainingAmount < this.maxBuy)
			this.maxBuy = this.remainingAmount;


		// The limit labels show the project's raw buymax and buymin, not the clamped values; only
		// balanceText shows the remaining amount.
		this.maxBuyText.setText(NumberUtils.formatMoney(this.projectDetail.getBuymax()) + "元");
		this.miniBuyText.setText(NumberUtils.formatMoney(this.projectDetail.getBuymin()) + "元");
		this.balanceText.setText(NumberUtils.formatMoney(this.remainingAmount + "") + "元");
		this.profitRateText.setText(this.percentFormat.format(NumberUtils.parseDoubleSafe(this.projectDetail.getRate())) + "%");
		// When the interest mode contains "即买计息", three separate agreement links are shown instead
		// of the single one; otherwise it is the reverse.
		if (this.projectDetail.getInterestMode().contains("即买计息"))
		{
			this.protocolText.setVisibility(8);
			this.loanProtocolText.setVisibility(0);
			this.entrustProtocolText.setVisibility(0);
			this.riskProtocolText.setVisibility(0);
		}
		else
		{
			this.protocolText.setVisibility(0);
			this.loanProtocolText.setVisibility(8);
			this.entrustProtocolText.setVisibility(8);
			this.riskProtocolText.setVisibility(8);
		}
	}

	private void bindViews()
	{
		this.balanceText = ((TextView)findViewById(R.id.sy_textView));
		this.maxBuyText = ((TextView)findViewById(R.id.max_buy_textView));
		this.timeText = ((TextView)findViewById(R.id.time_textView));
		this.miniBuyText = ((TextView)findViewById(R.id.mini_buy_textView));
		this.titleText2 = ((TextView)findViewById(R.id.title_textView));
		this.agreeText = ((TextView)findViewById(R.id.agree_txt));
		this.protocolText = ((TextView)findViewById(R.id.protocol_txt));
		this.profitRateText = ((TextView)findViewById(R.id.profit_per_textview));
		this.loanProtocolText = ((TextView)findViewById(R.id.protocol1_txt));
		this.entrustProtocolText = ((TextView)findViewById(R.id.protocol2_txt));
		this.riskProtocolText = ((TextView)findViewById(R.id.protocol3_txt));
		this.amountEdit = ((EditText)findViewById(R.id.buy_edt));
		this.confirmButton = ((Button)findViewById(R.id.confirm_btn));
		this.throwAllButton = ((Button)findViewById(R.id.bt_throwall));
		this.expectedReturnText = ((TextView)findViewById(R.id.expected_return_txt));
		this.agreeText.setOnClickListener(this);
		this.protocolText.setOnClickListener(this);
		this.confirmButton.setOnClickListener(this);
		this.throwAllButton.setOnClickListener(this);
		this.loanProtocolText.setOnClickListener(this);
		this.entrustProtocolText.setOnClickListener(this);
		this.riskProtocolText.setOnClickListener(this);
	}

	/**
	 * The argument is the state before the tap: true draws the unchecked box because the flag is
	 * about to turn false, and the flag is then flipped.
	 */
	private void toggleAgreement(boolean agreed)
	{
		if (agreed)
			this.agreeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_normal, 0, 0, 0);
		else
			this.agreeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_selected, 0, 0, 0);
		agreeChecked = !agreeChecked;
	}

	@Override
	public void onClick(View v)
	{
		// Passed unchanged to every agreement link opened here.
		boolean bool = false;
		if (v == this.agreeText)
			toggleAgreement(agreeChecked);
		else if (v == this.protocolText)
		{
			BrowserLauncher.openBrowser(this.context, WebUrls.helpSafetyPrivacyAlt, "示例金服协议", bool);
		}
		else if (v == this.throwAllButton)
		{
			// The balance is truncated to whole units. Example: balance 1234.56 with limits 100 to
			// 1000 fills "1000"; balance 50 clears the field; balance 500 fills "500".
			int blanceAmount = (int)NumberUtils.parseDoubleSafe(UserInfo.balance2);
			if (blanceAmount > this.maxBuy)
			{
				this.amountEdit.setText(this.maxBuy + "");
				ToastUtil.show(this.context, "最高限额为" + this.maxBuy + "元，已全投");
			}
			else if (blanceAmount < this.minBuy)
			{
				this.amountEdit.setText("");
				ToastUtil.show(this.context, "起购金额为" + this.minBuy + "元，您的余额不足");
			}
			else
			{
				this.amountEdit.setText(blanceAmount + "");
			}
		}
		else if (v == this.confirmButton)
		{
			// The checks run in order: empty field, agreement, pending payments, then minimum and
			// maximum. The first one that fails shows a toast and stops.
			if (TextUtils.isEmpty(this.amountEdit.getText().toString()))
			{
				ToastUtil.show(this.context, "请先输入您的购买金额");
			}
			else
			{
				if (!agreeChecked)
				{
					ToastUtil.show(this.context, "请先阅读并同意示例金服协议！");
					return;
				}
				
				double tempamount = NumberUtils.parseDoubleSafe(this.projectDetail.getInboxtmp());
				double projectBorrowAmount = NumberUtils.parseDoubleSafe(this.projectDetail.getAmount());
				double inboxAmount = NumberUtils.parseDoubleSafe(this.projectDetail.getInbox());
				// When inboxtmp has reached the full amount but inbox is still below it, the
				// purchase is refused and the user is asked to wait for others' payments.
				if ((tempamount == projectBorrowAmount) && (inboxAmount < projectBorrowAmount))
				{
					ToastUtil.show(this.context, "正在等待其他用户付款，请您稍后再试！");
					return;
				}
				
				// The amount is read as a long and compared with the int limits, so an amount
				// above maxBuy, e.g. 300 against 200, is rejected here.
				long total_buy = NumberUtils.parseLongSafe(this.amountEdit.getText().toString());
				
				//最低投资额决定于全部还能投的金额和自身的最低起投金额
		      if (this.minBuy > total_buy)
		      {
		        ToastUtil.show(this.context, "未达到起购金额" + this.minBuy + "元");
		        return;
		      }
		      //最高投资额决定于全部还能投的金额和自身的最高起投金额
		      else if (this.maxBuy < total_buy)
		      {
		        ToastUtil.show(this.context, "超过购买限额" + this.maxBuy + "元");
		        return;
		      }
				else goToConfirm();
			}
		}
		else if (v == this.loanProtocolText)
		{
			BrowserLauncher.openBrowser(this.context, WebUrls.helpFundManage, "借款合同", bool);
		}
		else if (v == this.entrustProtocolText)
		{
			BrowserLauncher.openBrowser(this.context, WebUrls.helpAuthorityLetter, "委托授权书", bool);
		}
		else if (v == this.riskProtocolText)
		{
			BrowserLauncher.openBrowser(this.context, WebUrls.helpRiskNotification, "示例金服平台声明及风险告知书", bool);
		}
	}

	private void goToConfirm()
	{
		Intent confirmIntent = new Intent(this.context, ConfirmBuyActivity.class);
		confirmIntent.putExtra("project_bean", this.projectDetail);
		confirmIntent.putExtra("total_buy", this.amountEdit.getText().toString());
		// Request code 1 is the one onActivityResult waits for.
		startActivityForResult(confirmIntent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// -1 is Activity.RESULT_OK. Only a request-code-1 result whose "buy_state" is true is
		// passed on to this screen's caller, and then this screen finishes.
		switch (resultCode)
		{
		case -1:
			if (requestCode == 1)
			{
				if (data.getBooleanExtra("buy_state", false))
				{
					setResult(-1, getIntent().putExtra("buy_state", true));
					finish();
				}
			}
			else
				break;
	
		}
	}
}
