/*
 * Recharge screen: the user enters an amount and a trade password, and once both pass local
 * checks, a recharge URL built by RequestUtils opens in a web view. onCreate starts an
 * account-info fetch and a card-rule load together. The needsRefresh flag, set as the web page
 * opens, makes onResume fetch account info again when the user comes back. A link opens the
 * recharge history in MyPrepaidActivity.
 */
package com.cc.ccfinance.ui.invest;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.asynctask.GetInfoAsyncTask;
import com.cc.ccfinance.common.base.InitHeaderActivity;
import com.cc.ccfinance.entity.CardRuleBean;
import com.cc.ccfinance.ui.account.MyPrepaidActivity;
import com.cc.ccfinance.utils.LogUtils;
import com.cc.ccfinance.utils.RequestMode;
import com.cc.ccfinance.utils.RequestUtils;
import com.cc.ccfinance.utils.ToastUtils;
import com.cc.ccfinance.view.ConfirmDialog;
import com.fendafen.lib.widget.JieLanListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 充值金额
 *
 */
public class RechargeMonetaryActivity extends InitHeaderActivity implements View.OnClickListener {

	private List<CardRuleBean> cardRules;
	private JieLanListView ruleListView;
	com.fendafen.lib.utils.CommonAdapter<CardRuleBean> ruleAdapter;
	EditText  amountInput,passwordInput;
	TextView   rechargeEntry;
	private Button submitButton;
	private TextView recordLink;
	private ConfirmDialog confirmDialog = null;
	private Intent intent = null;
	/**
	 * Parameters for the recharge request, rebuilt through RechargeParamCallback on each submit.
	 */
	private HashMap<String, String> urlParams;

	/**
	 * 是否从充值页面返回
	 */
	private boolean needsRefresh = false;
	/**
	 * Drops the fraction from whole values: 5.0 becomes 5, while 1.5 stays 1.5.
	 */
	private String formatNumber(double i) {
		String strI;
		if (i % 1 == 0) {
			strI = "" + (int) i;
		} else {
			strI = "" + i;
		}
		return strI;
	}

	
	private void initViews() {
		cardRules = new ArrayList<>();
		ruleListView = (JieLanListView) findViewById(R.id.rule_list_recharge);
		passwordInput=(EditText)findViewById(R.id.add_pass_word_recharge_monetary);
		rechargeEntry=(TextView)findViewById(R.id.radio_button_selected);
		amountInput = (EditText) findViewById(R.id.recharge_monetary_edit);
		submitButton = (Button) findViewById(R.id.recharge_monetary);
		recordLink = (TextView) findViewById(R.id.recharge_monetary_record);
		recordLink.setText(Html.fromHtml("<u>查看充值记录</u>"));
		rechargeEntry.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		recordLink.setOnClickListener(this);
	}


	/**
	 * Shortens amounts of 10000 or more to units of 万: 50000 gives 5万, 15000 gives 1.5万, and 8000
	 * stays 8000. Text that is not a number comes back unchanged.
	 */
	final String formatAmountWan(String bankLimit) {
		String limitStr;
		try {
			double limitNum = Double.parseDouble(bankLimit);
			if (limitNum >= 10000) {
				limitStr = formatNumber(limitNum / 10000) + "万";
			} else {
				limitStr = formatNumber(limitNum) + "";
			}
		} catch (ClassCastException ce) {
			limitStr = bankLimit;
		} catch (NumberFormatException e) {
			limitStr = bankLimit;
		}
		return limitStr;
	}

	final void setupRuleList() {
		// The adapter is created once over cardRules; later calls do nothing.
		if (ruleAdapter == null) {
			ruleAdapter = new com.fendafen.lib.utils.CommonAdapter<>(this, cardRules, R.layout.recharge_rule_item, new CardRuleViewBinder(this));
			ruleListView.setAdapter(ruleAdapter);
		}
	}

	private void openRechargePage() {
		urlParams = RequestUtils.buildParams(RequestMode.STANDARD, "c1_recharge", new RechargeParamCallback(this));
		String url = RequestUtils.buildUrl(urlParams);
		LogUtils.debug("url=" + url);
		// Set before the page opens, so the next onResume, on return from the web view, refreshes
		// account info.
		needsRefresh = true;
        com.fendafen.lib.utils.WebViewUtils.openUrl(RechargeMonetaryActivity.this, url, "充值");
	}

	/**
	 * 判断密码是否有效
	 */
	private boolean isPasswordValid(String input) {
		boolean isPasswordValid = false;
		// Empty input and input shorter than 6 characters each show their own toast and give
		// false; 6 or more characters are accepted.
		if (TextUtils.isEmpty(input)) {
			ToastUtils.show(RechargeMonetaryActivity.this, "您还没有输入交易密码");
		} else if(input.length() < 6){
			ToastUtils.show(RechargeMonetaryActivity.this, "交易密码长度为6-20位");
		} else{
			isPasswordValid=true;
		}
		return isPasswordValid;
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.recharge_monetary:
			String monetary = amountInput.getText().toString();
			// Only empty text and exactly 0 are rejected here. Any other amount goes on to the
			// password check and then to the recharge page.
			if (TextUtils.isEmpty(monetary) || "0".equals(monetary)) {
				ToastUtils.show(RechargeMonetaryActivity.this, "请输入正确的金额");
			} else {
				if(isPasswordValid(passwordInput.getText().toString())){
					openRechargePage();
				}
			}
			break;
		case R.id.recharge_monetary_record:
			startActivity(new Intent(RechargeMonetaryActivity.this, MyPrepaidActivity.class));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reacharge_monetary);
		initViews();
		initHeader("充值");
		// Both requests start on create; their results arrive through GetInfoCallback and
		// LoadCardRuleTask.
		new GetInfoAsyncTask(RechargeMonetaryActivity.this, true, false, R.string.common_loading_tips, new GetInfoCallback(this)).execute();
		new LoadCardRuleTask(
		RechargeMonetaryActivity.this, RechargeMonetaryActivity.this, false, true, R.string.common_loading_tips).execute();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared first, so the refresh runs once per return from the recharge page
		// and not on every resume.
		if (needsRefresh) {
			needsRefresh = false;
			new GetInfoAsyncTask(RechargeMonetaryActivity.this, true, true, R.string.common_loading_tips, new RefreshInfoCallback(this)).execute();

		}
	}

}
