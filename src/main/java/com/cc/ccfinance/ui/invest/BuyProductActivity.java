/*
 * Lets a user buy into an investment product. initData reads the product bean and display strings
 * from intent extras, binds the views and listeners, and takes the account balance from
 * UserInfo.balance2; bindProject then derives the remaining product amount and may lower the
 * minimum to it. The use-balance action fills the amount field with the smaller of balance and
 * remaining amount. The submit action checks the password, limits, balance and card binding, in
 * that order, before starting BuyTask. Dialogs, the amount watcher and the tasks all receive this
 * activity.
 */
package com.cc.ccfinance.ui.invest;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.common.base.InitHeaderActivity;
import com.cc.ccfinance.constants.WebUrls;
import com.cc.ccfinance.entity.ProjectDetailBean;
import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.ui.account.MyBankCardActivity;
import com.cc.ccfinance.utils.ToastUtil;
import com.cc.ccfinance.view.BaseDialog2;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 购买产品页面
 * 
 * 
 */
public class BuyProductActivity extends InitHeaderActivity implements
		View.OnClickListener {

	private String title;
	private String annualRate;
	private String repayTerm;
	private String minBuy;
	private String maxBuy;
	private String totalAmount;

	private TextView agreementView;
	private TextView refreshView;

	private TextView titleView2;
	private TextView rateView;
	private TextView termView;
	TextView amountView;
	TextView balanceView;// 账户余额
	private TextView bonusView;// 奖励利率
	private TextView minLimitView;// 起购限额
	private TextView maxLimitView;// 最高限额
	private TextView remainView;// 余额
	private TextView interestModeView;// 计息方式
	private TextView dayUnitView;
	private TextView repayModeView;// 还款方式
	private TextView startTimeView;// 开始时间
	private Button buyButton;// 购买按钮
	private TextView useBalanceView;// 使用余额
	EditText tradePwdEdit;// 交易密码
	EditText amountEdit;// 购买金额

	float balance = 0;// 余额
	/**
	 * Set by fillMaxAmount; the submit check compares this value, not the typed text, against
	 * minAmount.
	 */
	float tradeAmount = 0;// 交易金额
	String debtId = "";
	// 最小起购限额
	float minAmount = 0;
	float maxAmount = 0;
	boolean dataLoaded = false;
	/**
	 * Two decimals, e.g. 1234.5 prints as 1234.50; intFormat drops the fraction with
	 * DecimalFormat's default half-even rounding, so 1234.5 prints as 1234.
	 */
	DecimalFormat moneyFormat = new DecimalFormat("#0.00");
	DecimalFormat intFormat = new DecimalFormat("#0");
	private float refreshedBalance = 0;
	private int retryCount = 0;
	BaseDialog2 dialog;
	Intent intent;
	ProjectDetailBean project;
	private int status = 0;
	boolean balanceUsed = false;
	static String TYPE_ONE = "1";
	static String TYPE_TWO = "2";
	/**
	 * TYPE_THREE is the type passed with both recharge prompts in this class.
	 */
	static String TYPE_THREE = "3";
	static String TYPE_FOUR = "4";

	/**
	 * Remaining purchasable amount, product amount minus inbox, set in bindProject; stays 0 until
	 * then.
	 */
	private float productBalance = 0;// 产品余额

	/**
	 * 设置余额使用的状态
	 * 
	 * @param s
	 */
	private void updateBalanceIcon(int s) {
		Drawable drawable = null;
		// 1 selects the gray icon and any other value the blue one; fillMaxAmount passes 2 to mark
		// the balance as used.
		if (s == 1) {
			drawable = getResources().getDrawable(R.drawable.icon_choose_gray);
		} else {
			drawable = getResources().getDrawable(R.drawable.icon_choose_blue);
		}

		// setCompoundDrawables draws nothing for a drawable without bounds, so bounds are set to
		// its minimum size first.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		useBalanceView.setCompoundDrawables(drawable, null, null, null);
	}

	/**
	 * 显示产品信息
	 * 
	 * @param item
	 */
	private void bindProject(ProjectDetailBean item) {
		// 剩余金额：
		productBalance = Float.parseFloat(item.getAmount())
				- Float.parseFloat(item.getInbox());
		// Caps the minimum at what is left, e.g. amount 10000 with inbox 9400 leaves 600, so a
		// minimum of 1000 becomes 600 and the last 600 can still be bought.
		if (minAmount > productBalance) {
			minAmount = productBalance;
		}
		// Hides the bonus label when the bonus is empty or exactly "0" after trimming; otherwise
		// shows it with a plus sign and percent.
		if (TextUtils.isEmpty(item.getBonusPer())
				|| item.getBonusPer().trim().equals("0")) {
			bonusView.setVisibility(View.GONE);
		} else {
			bonusView.setVisibility(View.VISIBLE);
			bonusView.setText("+" + item.getBonusPer() + "%");
		}

		// The cast truncates, e.g. 99.9 shows as 99.
		minLimitView.setText("起购限额：" + (int) minAmount + "元");
		maxLimitView.setText("最高限额：" + item.getBuymax() + "元");
		interestModeView.setText("计息方式：" + item.getInterestMode());
		try {
			String text = "产品余额：" + moneyFormat.format(productBalance) + "元";
			SpannableString spannableString = new SpannableString(text);
			// Colors only the number: from just after the full-width colon up to, not including,
			// "元", e.g. the 1234.50 in 产品余额：1234.50元; the catch falls back to uncolored,
			// unformatted text.
			spannableString.setSpan(
					new ForegroundColorSpan(Color.RED),
					text.indexOf("：") + 1,
					text.indexOf("元"),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			remainView.setText(spannableString);
		} catch (Exception e) {
			e.printStackTrace();
			remainView.setText("产品余额：" + productBalance + "元");
		}
		// A byday value of "31" selects days as the term unit; anything else shows months.
		dayUnitView.setText(item.getByday().trim().equals("31") ? "天" : "个月");
		repayModeView.setText("还款方式：" + item.getPlantypeN());
		// The start value is treated as epoch milliseconds; empty or "0" hides the start-time
		// line.
		if (TextUtils.isEmpty(item.getStart())
				|| item.getStart().trim().equals("0")
				|| item.getStart().trim().length() <= 0) {
			startTimeView.setVisibility(View.GONE);
		} else {
			startTimeView.setVisibility(View.VISIBLE);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			startTimeView.setText("开始时间：" + sdf.format(new Date(Long.parseLong(item.getStart()))));
		}

	}

	final void showConfirmDialog(String title, String text, String confirm,
			String cancel, String type) {
		// The dialog reference is kept in the shared dialog field, which showBindCardDialog also
		// uses.
		dialog = new BuyTipDialog(this, this, title, text, confirm, cancel, type);
		dialog.showDialog();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// project must be present: its amount is parsed below and bindProject dereferences it. The
		// buymin and buymax extras go through Float.parseFloat, which throws for null or
		// non-numeric text.
		project = (ProjectDetailBean) getIntent().getSerializableExtra(
				"project_bean");
		debtId = getIntent().getStringExtra("debtid");
		title = getIntent().getStringExtra("title");
		annualRate = getIntent().getStringExtra("yqnh");
		repayTerm = getIntent().getStringExtra("hkqx");
		minBuy = getIntent().getStringExtra("buymin");
		maxBuy = getIntent().getStringExtra("buymax");
		totalAmount = getIntent().getStringExtra("amount");
		// minAmount must be set before bindProject, which may lower it to productBalance.
		minAmount = Float.parseFloat(minBuy);
		maxAmount = Float.parseFloat(maxBuy);
		// 初始化控件
		buyButton = (Button) findViewById(R.id.btn_submit);
		useBalanceView = (TextView) findViewById(R.id.tv_use_deposit);
		amountEdit = (EditText) findViewById(R.id.tv_trade_mount);
		titleView2 = (TextView) findViewById(R.id.item_trade_productname);
		rateView = (TextView) findViewById(R.id.trade_rate);
		termView = (TextView) findViewById(R.id.trade_term);
		amountView = (TextView) findViewById(R.id.trade_balance);
		balanceView = (TextView) findViewById(R.id.tv_trade_deposit);
		bonusView = (TextView) findViewById(R.id.item_product_bonus);
		minLimitView = (TextView) findViewById(R.id.tv_trade_min_amount);
		maxLimitView = (TextView) findViewById(R.id.tv_trade_max_amount);
		remainView = (TextView) findViewById(R.id.tv_trade_remain);
		interestModeView = (TextView) findViewById(R.id.tv_trade_interest_mode);
		tradePwdEdit = (EditText) findViewById(R.id.tv_trade_pwd);
		dayUnitView = (TextView) findViewById(R.id.tv_time_unit);
		repayModeView = (TextView) findViewById(R.id.tv_repay_plan);
		startTimeView = (TextView) findViewById(R.id.tv_start_date);
		agreementView = (TextView) findViewById(R.id.link_trade_common_protocol);
		refreshView = (TextView) findViewById(R.id.refresh);
		refreshView.setVisibility(View.VISIBLE);
		// 点击事件初始化
		refreshView.setOnClickListener(this);
		buyButton.setOnClickListener(this);
		useBalanceView.setOnClickListener(this);
		agreementView.setOnClickListener(this);

		// 购买金额输入监听
		amountEdit.addTextChangedListener(new TradeAmountWatcher(this));

		// 设置界面数据
		titleView2.setText(title + "");
		rateView.setText(annualRate + "");
		termView.setText(repayTerm + "");
		amountView.setText(intFormat.format(Float.parseFloat(project.getAmount())) + "");

		// balance is read once here; the refresh action later updates only the balance label, not
		// this field, so the purchase checks keep using this value.
		balance = Float.parseFloat(UserInfo.balance2);

		balanceView.setText(moneyFormat.format(balance) + "");
		// 设置数据
		bindProject(project);

	}

	/**
	 * 使用余额按钮
	 */
	private void fillMaxAmount() {
		// 检查余额与最低价投标金额
		if (balance < minAmount) {
			// Stops with a recharge prompt when the balance cannot reach the minimum, possibly
			// lowered by bindProject, leaving the amount field and icon unchanged.
			showConfirmDialog("充值提示", "可用余额不足最低限额，立即充值", "充值", "取消",
					TYPE_THREE);
			return;
		}

		// Takes the smaller of balance and remaining amount, e.g. balance 5000 with 3200 remaining
		// gives 3200.
		if (balance >= productBalance) {
			tradeAmount = productBalance;
		} else {
			tradeAmount = balance;
		}
		// 设置按钮为蓝色
		updateBalanceIcon(2);
		// 标识已使用余额
		balanceUsed = true;
		// Written as a truncated int, e.g. 3200.75 becomes 3200; setText also fires the
		// TradeAmountWatcher added in initData.
		amountEdit.setText((int) tradeAmount + "");
	}

	@Override
	public void onClick(View arg0) {
		// 点击事件
		switch (arg0.getId()) {
		case R.id.tv_use_deposit:// 使用余额
			fillMaxAmount();
			break;
		case R.id.link_trade_common_protocol:// 服务协议
			com.fendafen.lib.utils.AppIntentUtils.openBrowser(this,
							WebUrls.helpSafetyPrivacyAlt,
							"恒远协议");
			break;
		case R.id.btn_submit:// 购买
			// 检查是否输入交易密码
			if (TextUtils.isEmpty(tradePwdEdit.getText().toString())) {
				ToastUtil.show(this, "交易密码不能为空");
				return;
			}
			// The field text must be a whole number for Integer.parseInt. A purchase passes only
			// when tradeAmount is at least minAmount, the typed amount is at most balance, and the
			// typed amount is at most productBalance.
			if (tradeAmount < minAmount
					|| balance < Integer.parseInt(amountEdit.getText()
							.toString().trim())
					|| Integer.parseInt(amountEdit.getText().toString()
							.trim()) > productBalance) {
				// Messages follow the same order as the checks, so when several fail only the
				// first shows, e.g. a tradeAmount below the minimum reports the minimum even if
				// the typed amount also exceeds the balance.
				if (tradeAmount < minAmount) {
					// 低于最低限购
					ToastUtil.show(this, "你投标的金额低于最低限购！");
				} else if (Integer.parseInt(amountEdit.getText().toString()
						.trim()) > balance) {
					// 账户余额不足，提示充值
					showConfirmDialog("充值提示", "可用余额不足，立即充值", "充值",
							"取消", TYPE_THREE);
				} else if (Integer.parseInt(amountEdit.getText().toString()
						.trim()) > productBalance) {
					// 超出产品余额
					ToastUtil.show(this, "你投标的金额超出产品余额！");
				}
				return;
			} else {
				// 检查银行卡是否绑定
				if (UserInfo.isBindCard()) {
					new BuyTask(this, this, true, false, "正在购买...").execute();
				} else {
					ToastUtil.show(this,"您还没有绑定银行卡，请绑卡！");
					startActivity(new Intent(this, MyBankCardActivity.class));// 银行卡页面
				}
			}
			break;
		case R.id.refresh:
			// Runs only while dataLoaded is false. If UserInfo.balance2 is null or empty,
			// refreshedBalance keeps its last value, starting at 0.
			if (!dataLoaded) {
				new RefreshBalanceTask(this,
						this, true, true, "正在获取数据...")
						.execute();
				// 设置用户余额
				if (UserInfo.balance2 != null
						&& UserInfo.balance2.length() > 0) {
					refreshedBalance = Float.parseFloat(UserInfo.balance2);

				}
				// 设置账户余额
				balanceView.setText(moneyFormat.format(refreshedBalance) + "");
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Offers to add a bank card, storing the dialog in the same field that showConfirmDialog uses.
	 */
	final void showBindCardDialog() {
		// 提示绑定银行卡
		dialog = new BindCardDialog(this, this, "提示", "您尚未绑定银行卡", "添加", "取消");
		dialog.showDialog();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData must run after setContentView, because it looks up every view in this layout.
		setContentView(R.layout.activity_trade_apply_fill_in);
		// 初始化header
		initHeader("购买产品");
		// 初始化数据
		initData();
	}
}
