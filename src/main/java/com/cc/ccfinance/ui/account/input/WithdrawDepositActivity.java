/*
 * Runs the cash-withdrawal screen: it shows the bound card, balance and fee, validates the entered
 * amount and posts the withdrawal. onCreate binds views and loads the card, and every onResume
 * refreshes the balance and the free-ticket state, which sets ticketId and the fee label to 0元 or
 * 2元. A valid submit opens a confirmation dialog and saves the amounts it shows in amountText,
 * feeText and realAmountText. WithdrawTask later sends the request and passes those amounts to
 * WithdrawResultActivity. The fee is read back from the fee label's text, so that label and
 * ticketId must stay in step.
 */
package com.cc.ccfinance.ui.account.input;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.asynctask.BankRangeAsnyTask;
import com.cc.ccfinance.asynctask.CommonAsyncTask;
import com.cc.ccfinance.asynctask.GetCardAsnyTask;
import com.cc.ccfinance.asynctask.GetInfoAsyncTask;
import com.cc.ccfinance.entity.BonusBean;
import com.cc.ccfinance.entity.BonusListBean;
import com.cc.ccfinance.entity.CardRuleBean;
import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.entity.WithdrawResultBean;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.ui.account.IntegrationActivity;
import com.cc.ccfinance.ui.base.InitHeaderActivity;
import com.cc.ccfinance.utils.ApiParams;
import com.cc.ccfinance.utils.BrowserLauncher;
import com.cc.ccfinance.utils.ImageUtils;
import com.cc.ccfinance.utils.JsonUtils;
import com.cc.ccfinance.utils.NetUtils;
import com.cc.ccfinance.utils.NumberUtils;
import com.cc.ccfinance.utils.ToastUtil;
import com.cc.ccfinance.view.BaseDialog2;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshBase;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshScrollView;

import java.util.HashMap;
import java.util.List;

public class WithdrawDepositActivity extends InitHeaderActivity implements View.OnClickListener {
    // 单笔最大提现额度
    private static final int SINGLE_WITHDRAW_LIMIT = 999999;
    // 一次性提现最低标准
    private static final int PARTIAL_WITHDRAW_LIMIT = 100;

    private Button allButton;
    private Button freeWithdrawButton;
    private ImageView bankIconView;
    private TextView forgetPwdView;
    private TextView balanceView;
    private TextView ruleView;
    private TextView nameView;
    private TextView accountText;
    private TextView cardNoView;
    private TextView bankNameView;
    private TextView bankLimitView;
    private PullToRefreshScrollView refreshScrollView;
    Button submitButton;
    EditText amountEdit;
    EditText tradePwdEdit;
    BaseDialog2 confirmDialog = null;
    /**
     * Id of the free withdrawal ticket to use; empty means none, so the 2元 fee applies and amounts
     * of 2 or less are refused.
     */
    String ticketId;
    /**
     * Set in showConfirmDialog and read when the withdrawal succeeds, together with feeText and
     * realAmountText.
     */
    String amountText;
    private String feeText;
    private String realAmountText;
    /**
     * Stays 0 until accountdegree is non-empty; at 10 or above the fee is waived and no ticket
     * request is made.
     */
    private int accountLevel;
    /**
     * Added to the entered amount in the balance and single-withdrawal limit checks; starts at 0.
     */
    private double pendingAmount = 0;
    String reservedText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_withdraw_deposit);

        initWhiteHeader("提现");
        bindViews();
    }

    private void bindViews() {
        submitButton = (Button) findViewById(R.id.deposit_go);
        allButton = (Button) findViewById(R.id.all_btn);
        freeWithdrawButton = (Button) findViewById(R.id.free_withdraw_button);

        forgetPwdView = (TextView) findViewById(R.id.forget_pwd);
        ruleView = (TextView) findViewById(R.id.textView_rule);
        balanceView = (TextView) findViewById(R.id.deposit_balance);
        nameView = (TextView) findViewById(R.id.name_textview);
        accountText = (TextView) findViewById(R.id.withdraw_account_textview);
        amountEdit = (EditText) findViewById(R.id.deposit_price);
        tradePwdEdit = (EditText) findViewById(R.id.tradepwd_edt);
        refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.withdraw_scrollview);

        cardNoView = (TextView) findViewById(R.id.textView_bank_cardno);
        bankNameView = (TextView) findViewById(R.id.textView_bank_name);
        bankIconView = (ImageView) findViewById(R.id.imageView_bank_icon);
        bankLimitView = (TextView) findViewById(R.id.textView_bank_limit);

        ruleView.setText(Html.fromHtml("<u>提现规则</u>"));
        nameView.setText(UserInfo.realname);
        loadBankCard();

        submitButton.setOnClickListener(this);
        allButton.setOnClickListener(this);
        forgetPwdView.setOnClickListener(this);
        ruleView.setOnClickListener(this);
        freeWithdrawButton.setOnClickListener(this);

        // 提现记录
        rightText.setText("提现记录");
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(new WithdrawHistoryClickListener(this));

        refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);// 设置只能下拉刷新
        refreshScrollView.setOnRefreshListener(new WithdrawRefreshListener(this));

        amountEdit.addTextChangedListener(new WithdrawAmountWatcher(this));
        tradePwdEdit.addTextChangedListener(new PwdTextWatcher(this));
    }

    final void showBalance() {
        // Leaves the previous text when balance2 is empty or exactly "0"; a value such as "0.00"
        // does not equal "0" and is still shown.
        if (!TextUtils.isEmpty(UserInfo.balance2) && !"0".equals(UserInfo.balance2)) {
            balanceView.setText(NumberUtils.formatMoney(UserInfo.balance2) + "元");
        }
    }

    // 加载绑定银行卡信息
    private void loadBankCard() {
        // A cached card is shown at once, and the task still runs to refresh it; the flag passed
        // to the task is true only when nothing is cached.
        if (GetCardAsnyTask.firstCard != null) {
            showBankCard();
        }
        new GetCardAsnyTask(this, GetCardAsnyTask.firstCard == null, true,
                R.string.string_loading_hard, new GetCardCallback(this)).execute();
    }

    final void showBankCard() {
        // Requires GetCardAsnyTask.firstCard to be set. A number such as "6222020012345678" shows
        // as "（尾号5678）", and one shorter than four characters is shown whole.
        String fullCardNo = GetCardAsnyTask.firstCard.getCardno();
        if (fullCardNo.length() >= 4) {
            String lastFour = fullCardNo.substring(fullCardNo.length()
                    - 4, fullCardNo.length());
            cardNoView.setText("（尾号" + lastFour + "）");
        } else {
            cardNoView.setText(GetCardAsnyTask.firstCard.getCardno());
        }
        bankNameView.setText(GetCardAsnyTask.firstCard.getBank());
        ImageUtils.loadImage(context, bankIconView,
                GetCardAsnyTask.firstCard.getBankico(),
                R.color.transparent);
    }

    private void loadBankLimit(String bankName) {
        // Cached rules are reused when non-empty; otherwise BankRangeAsnyTask fetches them and
        // BankRangeCallback is handed the bank name.
        if (BankRangeAsnyTask.cardRules != null
                && BankRangeAsnyTask.cardRules.size() > 0) {
            showBankLimit(bankName);
        } else {
            new BankRangeAsnyTask(this, false,
                    true, R.string.string_loading_hard, new BankRangeCallback(this, bankName)).execute();
        }
    }

    final void showBankLimit(String bankName) {
        for (int i = 0; i < BankRangeAsnyTask.cardRules.size(); i++) {
            CardRuleBean bean = BankRangeAsnyTask.cardRules.get(i);
            // Matches in either direction, so "工商银行" and "中国工商银行" pair up. Only the first match is
            // shown, and no match leaves the label unchanged. An empty bankName matches the first
            // rule because every string contains the empty string.
            if (bean.getName().contains(bankName)
                    || bankName.contains(bean.getName())) {
                bankLimitView.setText("限额：单笔限额"
                        + formatAmount(bean.getEverylimit())
                        + "，每日限额"
                        + formatAmount(bean
                        .getDaylimit()));
                break;
            }
        }
    }

    /**
     * Values of 10000 and up are shown in units of 10000 with 万: "50000" gives "5万", "15000" gives
     * "1.5万", and "5000" stays "5000". If conversion throws ClassCastException or
     * NumberFormatException, the input string is returned unchanged.
     */
    private String formatAmount(String amount) {
        String finalAmount = "";
        try {
            double value = NumberUtils.toDouble(amount);
            if (value >= 10000) {
                double hightValue = value / 10000;
                finalAmount = formatDecimal(hightValue) + "万";
            } else {
                finalAmount = "" + formatDecimal(value);
            }
        } catch (ClassCastException e) {
            finalAmount = amount;
        } catch (NumberFormatException e) {
            finalAmount = amount;
        }
        return finalAmount;
    }

    private String formatDecimal(double value) {
        // Drops the fraction of whole numbers: 5.0 becomes "5", while 1.5 stays "1.5".
        return value % 1 == 0 ? (int) value + "" : value + "";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both refreshes run on each resume, so returning from another screen, such as
        // IntegrationActivity, updates the balance and the fee.
        refreshUserInfo();
        loadWithdrawTicket();
    }

    final void refreshUserInfo() {
        // UserInfo.UPDATE set to true forces a fetch through GetInfoAsyncTask; otherwise the
        // cached balance2 is shown.
        if (UserInfo.UPDATE)
            new GetInfoAsyncTask(this, false, true,
                    R.string.string_loading_hard, new GetInfoCallback(this)).execute();
        else
            showBalance();
    }

    final void loadWithdrawTicket() {
        // Cleared first so a ticket from an earlier load is not reused when the new request finds
        // none or fails.
        ticketId = "";
        // accountdegree：账号等级，10级及以上可免手续费提现
        if (!TextUtils.isEmpty(UserInfo.accountdegree)) {
            accountLevel = NumberUtils.toInt(UserInfo.accountdegree);
            // At level 10 or above no ticket task runs, so the pull-to-refresh is ended here;
            // otherwise WithdrawTicketTask ends it in showBonusResult.
            if (accountLevel >= 10) {
                accountText.setText("0元");
                freeWithdrawButton.setText("星辰会员免手续费");
                freeWithdrawButton.setEnabled(false);
                refreshScrollView.onRefreshComplete();
                return;
            } else {
                new WithdrawTicketTask(context, false, true,
                        R.string.string_loading_hard).execute(new Void[0]);
            }
        } else {
            // With no accountdegree, accountLevel keeps its earlier value, 0 on the first load,
            // and the ticket is always requested.
            new WithdrawTicketTask(context, false, true,
                    R.string.string_loading_hard).execute(new Void[0]);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.deposit_go:
                String p = amountEdit.getText().toString();
                double price = NumberUtils.toDouble(p);
                // Checks run in this order and only the first failure is shown. Without level 10
                // or a ticket the 2元 fee applies, so an amount of 2 or less is refused before the
                // password is checked; for example "1.5" at level 3 with no ticket stops here.
                if (accountLevel < 10 && TextUtils.isEmpty(ticketId) && price <= 2) {
                    ToastUtil.show(context, "金额不足以扣除手续费");
                } else if (tradePwdEdit.getText().toString().isEmpty()) {
                    ToastUtil.show(context, "交易密码不能为空");
                } else if (TextUtils.isEmpty(p) || "0".equals(p) || "0.0".equals(p)
                        || "0.00".equals(p) || p.startsWith(".") || price <= 0) {
                    ToastUtil.show(this, "请输入正确的金额");
                } else if (p.contains(".") && p.substring(p.indexOf(".")).length() > 3) {
                    // Allows at most two decimals: "1.23" gives ".23", length 3, and passes, while
                    // "1.234" gives length 4 and is refused.
                    ToastUtil.show(this, "请输入正确的金额，提现金额最小单位为分");
                } else if (pendingAmount + price > NumberUtils
                        .toDouble(UserInfo.balance2)) {
                    ToastUtil.show(this, "账户余额不足");
                } else if (NumberUtils.toDouble(UserInfo.balance2) < PARTIAL_WITHDRAW_LIMIT
                        && price < NumberUtils.toDouble(UserInfo.balance2)) {
                    // A balance under 100 must be withdrawn in one go: with a balance of 80, an
                    // amount of 50 is refused and 80 passes.
                    ToastUtil.show(this, "您的可提金额小于" + PARTIAL_WITHDRAW_LIMIT + "元，需一次性提完");
                } else if (pendingAmount + price > SINGLE_WITHDRAW_LIMIT) {
                    // pendingAmount is added here too; with it at 0, an amount of 999999 passes
                    // and 1000000 is refused.
                    ToastUtil.show(this, "抱歉，单笔提现限额" + SINGLE_WITHDRAW_LIMIT + "元，请分笔提现");
                } else {
                    showConfirmDialog();
                }
                break;
            case R.id.forget_pwd:
                startActivity(new Intent(this, ForgetPayforActivity.class));
                break;
            case R.id.all_btn:
                // Fills in the whole balance as the amount; the checks still run on submit.
                amountEdit.setText(UserInfo.balance2);
                break;
            case R.id.free_withdraw_button:
                startActivity(new Intent(context, IntegrationActivity.class));
                break;
            case R.id.textView_rule:
                BrowserLauncher.openBrowser(this,
                        CCApp.apiBaseUrl + "help?code=m-withdrawrule", "提现规则", false);
                break;
        }
    }

    private void showConfirmDialog() {
        amountText = amountEdit.getText().toString();
        // The fee comes from the fee label, so "2元" gives "2" and "0元" gives "0". An amount of
        // "100" with the 2元 fee gives a realAmountText of "98.0", the plain string form of a
        // double.
        feeText = accountText.getText().toString().replace("元", "");
        realAmountText = NumberUtils.toDouble(amountText) - NumberUtils.toDouble(feeText) + "";
        final String text = "提现"
                + NumberUtils.formatMoney(amountText) + "元，手续费"
                + NumberUtils.formatMoney(feeText) + "元，实际将到账"
                + NumberUtils.formatMoney(realAmountText) + "元";

        confirmDialog = new WithdrawConfirmDialog(this, this, "提示", text, "取消", "确认提现");
        confirmDialog.showDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any started activity that returns RESULT_OK, including WithdrawResultActivity started
        // with request code 1, makes this screen pass RESULT_OK up and close, whatever the request
        // code.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Posts c1_withdraw with signed parameters. Network or parse exceptions are printed and yield
     * null, which shows a toast asking the user to check the withdrawal records.
     */
    class WithdrawTask extends CommonAsyncTask {
        /**
         * Exposes the outer activity to objects handed this task, such as the
         * WithdrawRequestParams built in submitWithdraw.
         */
        final WithdrawDepositActivity activity = WithdrawDepositActivity.this;

        public WithdrawTask(Context context, boolean setLeftMargin,
                            boolean showBar, int msgId) {
            super(context, setLeftMargin, showBar, msgId);
        }

        @Override
        public int extractErrcode(Object resultVo) {
            // Casts without a null check, so it needs a non-null WithdrawResultBean.
            return getErrorCode((WithdrawResultBean) resultVo);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleWithdrawResult((WithdrawResultBean) result);
        }

        public int getErrorCode(WithdrawResultBean resultBean) {
            return resultBean.getErrcode();
        }

        @Override
        protected Object doInBackground(Object[] p) {
            return submitWithdraw();
        }

        protected WithdrawResultBean submitWithdraw(Void... params) {
            // The parameters are signed for the c1_withdraw method, the same name that is appended
            // to apiBaseUrl for the post.
            HashMap<String, String> myParams = ApiParams.buildSignedParams(
                    ApiParams.SignType.STANDARD, "c1_withdraw",
                    new WithdrawRequestParams(this));
            WithdrawResultBean depositBean = null;
            try {
                String result = NetUtils.postHttps(
                        CCApp.apiBaseUrl + "c1_withdraw", myParams,
                        "utf-8");
                depositBean = (WithdrawResultBean) JsonUtils.parseJson(result,
                        WithdrawResultBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return depositBean;
        }

        protected void handleWithdrawResult(WithdrawResultBean result) {
            // Runs CommonAsyncTask's own post-execute handling before the result is read.
            super.onPostExecute(result);

            if (result != null) {
                switch (result.getErrcode()) {
                    case 0:
                        ToastUtil.show(WithdrawDepositActivity.this, "提现成功");
                        // Marks the cached user info stale, so the next refreshUserInfo fetches a
                        // fresh balance instead of showing the old one.
                        UserInfo.UPDATE = true;
                        new GetInfoAsyncTask(WithdrawDepositActivity.this, false,
                                true, R.string.string_loading_hard, new WithdrawInfoCallback(this)).execute();

                        // Request code 1 lets onActivityResult close this screen when the result
                        // screen returns RESULT_OK. The amounts are the strings saved by
                        // showConfirmDialog, and the card number is the masked label text.
                        startActivityForResult(new Intent(WithdrawDepositActivity.this.context, WithdrawResultActivity.class)
                                        .putExtra("applydate", result.getApplydate()) // 申请日期
                                        .putExtra("amount", amountText) // 申请总额
                                        .putExtra("withdrawAmount", feeText) // 手续费
                                        .putExtra("realAmount", realAmountText) // 到账金额
                                        .putExtra("bankname", bankNameView.getText()
                                                .toString())
                                        .putExtra("cardno", cardNoView.getText()
                                                .toString()),
                                1);
                        tradePwdEdit.setText("");
                        // The ticket is cleared along with the inputs, so until the next onResume
                        // a new submit is checked as having no ticket.
                        ticketId = "";
                        amountEdit.setText("");
                        amountEdit.requestFocus();
                        break;
                    default:
                        ToastUtil.show(WithdrawDepositActivity.this,
                                result.getErr());
                        break;
                }
            } else {
                ToastUtil.show(WithdrawDepositActivity.this, "网络异常，请稍后在提现记录中查看提现结果");
            }
        }
    }

    class WithdrawTicketTask extends CommonAsyncTask {
        public WithdrawTicketTask(Context context, boolean setLeftMargin,
                                  boolean showBar, int msgId) {
            super(context, setLeftMargin, showBar, msgId);
        }

        @Override
        public int extractErrcode(Object resultVo) {
            return getErrorCode((BonusListBean) resultVo);
        }

        @Override
        protected Object doInBackground(Object[] p) {
            return fetchBonusList();
        }

        @Override
        protected void onPostExecute(Object result) {
            showBonusResult((BonusListBean) result);
        }

        public int getErrorCode(BonusListBean resultBean) {
            return resultBean.getErrcode();
        }

        protected BonusListBean fetchBonusList(Void... params) {
            // Signed for c9_get_withdrawtickets; any exception leaves the result null, which
            // showBonusResult treats as a failure.
            HashMap<String, String> myParams = ApiParams.buildSignedParams(
                    ApiParams.SignType.STANDARD, "c9_get_withdrawtickets",
                    new WithdrawRecordParams(this));
            BonusListBean withdrawlBean = null;
            try {
                String result = NetUtils.postHttps(
                        CCApp.apiBaseUrl + "c9_get_withdrawtickets", myParams,
                        "utf-8");
                withdrawlBean = (BonusListBean) JsonUtils.parseJson(result,
                        BonusListBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return withdrawlBean;
        }

        protected void showBonusResult(BonusListBean result) {
            super.onPostExecute(result);
            if (result != null && result.getErrcode() == 0) {
                List<BonusBean> list = result.getList();
                // Only the first ticket is used, and a null first entry counts as no ticket. With
                // a ticket the fee label becomes 0元 and the button is disabled. Without one it
                // reads 2元 and stays enabled so a ticket can be fetched.
                if (list != null && list.size() > 0 && list.get(0) != null) {
                    BonusBean bean = list.get(0);
                    ticketId = bean.get_id();
                    freeWithdrawButton.setText("已使用免费提现券×1");
                    freeWithdrawButton
                            .setBackgroundResource(R.drawable.use_ticket_bg);
                    freeWithdrawButton
                            .setTextColor(getResources().getColor(
                                    R.color.white_txt));
                    accountText.setText("0元");
                    freeWithdrawButton.setEnabled(false);// 有免费提现券不能领取
                } else {
                    freeWithdrawButton.setText("点击获取免费提现券");
                    freeWithdrawButton
                            .setBackgroundResource(R.drawable.get_ticket_bg);
                    freeWithdrawButton
                            .setTextColor(getResources().getColor(
                                    R.color.text_dark_pink));
                    accountText.setText("2元");
                    freeWithdrawButton.setEnabled(true);// 无免费提现券能领取
                }
            } else {
                // A null result or a non-zero errcode resets to the no-ticket state with the 2元
                // fee and asks the user to pull to refresh.
                freeWithdrawButton.setText("点击获取免费提现券");
                freeWithdrawButton
                        .setBackgroundResource(R.drawable.get_ticket_bg);
                freeWithdrawButton.setTextColor(getResources().getColor(
                        R.color.text_dark_pink));
                accountText.setText("2元");
                freeWithdrawButton.setEnabled(true);// 无免费提现券能领取
                ToastUtil.show("获取免费提现券信息失败,请下拉刷新");
            }
            // Ends the pull-to-refresh on every outcome.
            refreshScrollView.onRefreshComplete();
        }
    }
}
