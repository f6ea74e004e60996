/*
 * Shows the outcome of a withdrawal request from the values WithdrawDepositActivity puts in the
 * intent: the amounts, the fee, the bank and card label, and when payment is expected. Without an
 * applydate extra the screen closes at once. The payout day is today or tomorrow, chosen from the
 * hour and day of week that NumberUtils reads from applydate.
 */
package com.cc.ccfinance.ui.account.input;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.ui.base.InitHeaderActivity;
import com.cc.ccfinance.utils.NumberUtils;

/**
 * 提现申请结果界面
 */
public class WithdrawResultActivity extends InitHeaderActivity {

    private String applyDate;
    private String requestedAmount;
    private String feeAmount;
    private String netAmount;
    private String bankName;
    private String cardNo;

    private TextView bankInfoView;
    private TextView withdrawAmountView;
    private TextView withdrawInfoView;
    private TextView checkView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_result);

        initWhiteHeader("提现结果");
        rightText.setText("完成");
        rightText.setTextColor(getResources().getColor(R.color.blue_light_text));
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(new WithdrawResultCloseListener(this));
        bankInfoView = (TextView) findViewById(R.id.bank_info_textview);
        withdrawAmountView = (TextView) findViewById(R.id.withdraw_amount_textview);
        withdrawInfoView = (TextView) findViewById(R.id.withdraw_info_textview);
        checkView = (TextView) findViewById(R.id.check_textview);

        applyDate = getIntent().getStringExtra("applydate");
        requestedAmount = getIntent().getStringExtra("amount");
        feeAmount = getIntent().getStringExtra("withdrawAmount");
        netAmount = getIntent().getStringExtra("realAmount");
        bankName = getIntent().getStringExtra("bankname");
        cardNo = getIntent().getStringExtra("cardno");

        if (!TextUtils.isEmpty(applyDate)) {
            int hour = NumberUtils.getHour(applyDate);
            int week = NumberUtils.getDayOfWeek(applyDate);
            boolean today = true;
            // Days numbered 2 to 6 use a 17 o'clock cutoff and the rest use 16: hour 16 on day 3
            // gives 今日, hour 16 on day 7 gives 明日, and hour 17 on day 3 gives 明日.
            if (week > 1 && week < 7) {
                today = hour < 17 ? true : false;
            } else {
                today = hour < 16 ? true : false;
            }
            String day = today ? "今日" : "明日";
            withdrawInfoView.setText("提现申请已发出，我们将在" + day + "完成打款,到账情况视银行速度而定,请注意查收!");
            withdrawAmountView.setText("提现金额"
                    + NumberUtils.formatMoney(requestedAmount) + "元,提现手续费"
                    + NumberUtils.formatMoney(feeAmount) + "元,实际将到账"
                    + NumberUtils.formatMoney(netAmount) + "元");
            // cardNo is the label text from the withdrawal screen, such as "（尾号5678）", so it is
            // appended to the bank name as is.
            bankInfoView.setText(bankName + cardNo);
        } else {
            finish();
        }

        // This listener is set even after finish() has been called above, because finish() does
        // not stop the rest of onCreate from running.
        checkView.setOnClickListener(new WithdrawResultDismissListener(this));
    }
}
