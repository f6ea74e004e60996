/*
 * Withdrawal screen that shows the cached account balance and checks the typed amount. When
 * online, it builds the signed "c1_withdraw" request and starts SubmitWithdrawTask. onCreate
 * starts LoadAccountTask, and a link opens the withdrawal history.
 */
package com.cc.ccfinance.ui.account;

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
import com.cc.ccfinance.common.global.AccountInfo;
import com.cc.ccfinance.common.global.ConnectionChecker;
import com.cc.ccfinance.utils.RequestMode;
import com.cc.ccfinance.utils.RequestUtils;
import com.cc.ccfinance.utils.ToastUtils;
import com.cc.ccfinance.view.ConfirmDialog;

import java.util.HashMap;

/**
 * 提现
 */
public class WithdrawDepositActivity extends InitHeaderActivity implements View.OnClickListener {

	private Button withdrawButton;
	private TextView historyLink;
	TextView balanceView;

	private TextView tipView;
	EditText amountEdit, remarkEdit;

	private ConfirmDialog dialog = null;

	/**
	 * 加载控件
	 */
	private void initViews() {

		withdrawButton = (Button) this.findViewById(R.id.withdraw_deposit_btn);
		historyLink = (TextView) this.findViewById(R.id.withdraw_deposit_history);
		balanceView = (TextView) this.findViewById(R.id.withdraw_deposit_balance);
		amountEdit = (EditText) this.findViewById(R.id.withdraw_deposit_amount);
		tipView = (TextView) this.findViewById(R.id.withdraw_deposit_tip);
		remarkEdit = (EditText) this.findViewById(R.id.member_remark_inputbox);

		// The balance text is taken from AccountInfo.balance at the moment the views are set up.
		balanceView.setText("账户余额　￥" + AccountInfo.balance);
		historyLink.setText(Html.fromHtml("<u>查看提现记录</u>"));
		withdrawButton.setOnClickListener(this);
		historyLink.setOnClickListener(this);
	}

	private Intent historyIntent = null;

	private boolean needsRefresh = false;

	/**
	 * Added to each new amount when checking against the balance; it starts at 0.0.
	 */
	private double pendingAmount = 0.0;

	HashMap<String, String> params;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.withdraw_deposit_btn:
				String amount = amountEdit.getText().toString();
				// Rejects empty input, the zero spellings "0", "0.0" and "0.00", and amounts
				// starting with a dot such as ".5".
				if (TextUtils.isEmpty(amount) || "0".equals(amount) || "0.0".equals(amount)
						|| "0.00".equals(amount) || amount.startsWith(".")) {
					ToastUtils.show(this, "请输入正确的金额");
					return;
				}
				if (amount.contains(".")) {
					// The substring keeps the dot, so more than two decimals fails: "12.345" gives
					// ".345" of length 4 and is rejected, while "12.34" gives ".34" and passes.
					String pointStr = amount.substring(amount.indexOf("."));
					if (pointStr.length() > 3) {
						ToastUtils.show(this, "请输入正确的金额，提现金额最小单位为分");
						return;
					}
				}
				// Both sides are parsed as doubles: with balance "100" and pendingAmount 30, an
				// amount of 80 totals 110 and is refused.
				if (Double.parseDouble(amount) + pendingAmount > Double.parseDouble(AccountInfo.balance)) {
					ToastUtils.show(this, "账户余额不足");
					return;
				}
				// When offline, this handler does nothing further: no request is built and no
				// message is shown.
				if (ConnectionChecker.isConnected()) {
					params = RequestUtils.buildParams(RequestMode.STANDARD, "c1_withdraw",
							new WithdrawRequestCallback(this));
					String url = RequestUtils.buildUrl(params);
					System.out.println("url=" + url);

					new SubmitWithdrawTask(this, this, true, true, R.string.onWaitCircle_submitWithdrawDeposit)
							.execute();
				}
				break;
			case R.id.withdraw_deposit_history:
				historyIntent = new Intent(this, WithdrawDepositHistoryActivity.class);
				startActivity(historyIntent);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw_deposit);
		initHeader("提现");
		initViews();
		new LoadAccountTask(this, this, true, false, R.string.onWaitCircle_getInfo).execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is reset here, so this branch runs at most once each time the flag is set.
		if (needsRefresh) {
			needsRefresh = false;
			new GetInfoAsyncTask(WithdrawDepositActivity.this, true, true, R.string.onWaitCircle_getInfo,
					new WithdrawInfoCallback(this));
		}
	}

}
