/*
 * Drives the recharge and withdrawal screens under Robolectric and checks two things: what the
 * screens show, and what the `server` inherited from AppTest recorded, meaning balances and the
 * recharges and withdraws records. Each test logs an account in with `login` and opens a screen
 * with `launch`. It then acts through clicks and typing, and waits with `settle` or `waitFor` so
 * that the app's requests finish before any toast is read. The helpers find a gateway row by its
 * visible label, fill the recharge password dialog, and tell whether a withdraw submit opened a
 * confirm dialog or was stopped by a validation toast. By these assertions, account 13800000001
 * starts with 50,000, a card ending 4567 and one free-withdraw ticket.
 */
package com.cc.ccfinance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.cc.ccfinance.VerifyCardJobsTest.click;
import static com.cc.ccfinance.VerifyCardJobsTest.fields;
import static com.cc.ccfinance.VerifyCardJobsTest.login;
import static com.cc.ccfinance.VerifyCardJobsTest.message;
import static com.cc.ccfinance.VerifyCardJobsTest.text;
import static com.cc.ccfinance.VerifyCardJobsTest.type;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.ui.account.WithdrawDepositHistoryActivity;
import com.cc.ccfinance.ui.account.input.RechargeMonetaryActivity;
import com.cc.ccfinance.ui.account.input.WithdrawDepositActivity;
import com.cc.ccfinance.ui.account.input.WithdrawResultActivity;
import com.cc.ccfinance.utils.SharePrefsUtil;
import com.google.gson.JsonObject;
import com.yintong.android.app.PayServiceStandIn;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs of recharge and withdrawal and the rules they rest on, against the stand-in server. */
public class MoneyJobsTest extends AppTest {

    /** The view under root that shows this text, or null. */
    private static View find(View root, String text) {
        // Depth-first search that checks the node itself before its children, in child order, and
        // returns the first match. A TextView matches only on exact text equality.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        return null;
    }

    /** The gateway row of the recharge list named so. */
    private static View row(Activity a, String name) {
        // Climbs from the matched label through its parents until it reaches the view whose id is
        // channel_item_layout, so clicks and child lookups act on the whole gateway row. The label
        // must exist and sit inside such a row, or this climb fails.
        View v = find(a.getWindow().getDecorView(), name);
        while (v.getId() != R.id.channel_item_layout) v = (View) v.getParent();
        return v;
    }

    /** Types the trade password into the recharge's password dialog and confirms. */
    private static void enterPassword(Dialog d, String pwd) {
        ((EditText) d.findViewById(R.id.view_input_password)).setText(pwd);
        // The confirm click is what starts the request, so `settle` has to follow it before
        // callers read the resulting toast or the server state.
        d.findViewById(R.id.view_input_confirm).performClick();
        settle();
    }

    /** The recharge screen as MoneyFlowingWaterActivity opens it, with an amount typed. */
    private static RechargeMonetaryActivity openRecharge(String amount) {
        // The intent carries no extras, so the screen loads the card, name and gateways itself
        // once the user is logged in.
        RechargeMonetaryActivity a = launch(RechargeMonetaryActivity.class, new Intent());
        type(a, R.id.recharge_price, amount);
        return a;
    }

    @Test
    public void rechargeByTradePasswordIsCreditedAfterTheQuery() {
        login("13800000001");
        RechargeMonetaryActivity a = openRecharge("100");
        assertEquals("张三", text(a, R.id.name_textview));
        assertEquals("尾号（4567）", text(a, R.id.textView_bank_cardno));
        assertEquals("工商银行", text(a, R.id.textView_bank_name));
        View quick = row(a, "快捷支付");
        // The single-payment cap of 20,000 shown in this limit text is what rejects the 30,000
        // recharge in rechargeAmountAndPasswordRules.
        assertEquals("单笔限额2万，每日限额10万", ((TextView) quick.findViewById(R.id.channel_limit_textview)).getText().toString());
        assertEquals(View.VISIBLE, quick.findViewById(R.id.channel_select_imageview).getVisibility());
        // `recharge_go` opens the trade-password dialog, which is then the latest dialog that
        // `ShadowDialog` knows of.
        click(a, R.id.recharge_go);
        enterPassword(ShadowDialog.getLatestDialog(), "123456");
        // The activity finishes only after the server query confirms the credit, so waiting on
        // `isFinishing` also waits for that query.
        waitFor(a::isFinishing);
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        // 50,000 + 100 = 50,100 on the server. The app's cached `UserInfo.balance2` must show the
        // same figure formatted as "50100.00", which proves it re-read the balance.
        assertEquals(50100.0, server.balance("13800000001"), 0.001);
        assertEquals("50100.00", UserInfo.balance2);
    }

    @Test
    public void rechargeByLianLianStaysUnpaidUnlessPaid() {
        login("13800000001");
        RechargeMonetaryActivity a = openRecharge("200");
        // Selecting the second gateway row only changes the chosen channel; `settle` lets the
        // selection take effect before submitting.
        row(a, "连连支付").performClick();
        settle();
        click(a, R.id.recharge_go);
        // With the pay service answering unpaid, the app shows the cancel toast and keeps the
        // screen open; `waitFor`'s result is asserted so that a timeout fails the test.
        assertTrue(waitFor(() -> "用户中途取消支付操作".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(a.isFinishing());
        List<JsonObject> rc = server.records("recharges", "13800000001");
        // The unpaid attempt still leaves a recharge record, with state "0", and the balance stays
        // at 50,000.
        assertEquals("0", fields(rc.get(rc.size() - 1), "state"));
        assertEquals(50000.0, server.balance("13800000001"), 0.001);
        // The pay service is switched to answer paid only for this second submit. The `finally`
        // switches it back even if the wait throws, so later tests see the unpaid default.
        PayServiceStandIn.answerPaidForTest(true);
        try {
            click(a, R.id.recharge_go);
            waitFor(a::isFinishing);
        } finally {
            PayServiceStandIn.answerPaidForTest(false);
        }
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        // A successful gateway payment stores 11 in the preference keyed "payment" plus the
        // account number; -1 is only the default used when that key is absent.
        assertEquals(11, SharePrefsUtil.get(a, "payment13800000001", -1));
        // 50,000 + 200; the newest recharge record's state name turns to the success text.
        assertEquals(50200.0, server.balance("13800000001"), 0.001);
        rc = server.records("recharges", "13800000001");
        assertEquals("充值成功", fields(rc.get(rc.size() - 1), "stateN"));
    }

    @Test
    public void rechargeAmountAndPasswordRules() {
        login("13800000001");
        // 49 is under the 50-yuan minimum, so the click only toasts and no password dialog opens.
        RechargeMonetaryActivity a = openRecharge("49");
        click(a, R.id.recharge_go);
        assertEquals("50元起充", ShadowToast.getTextOfLatestToast());
        // Three decimal places are refused while typing: the toast shows and the field falls back
        // to its last valid value, "49".
        type(a, R.id.recharge_price, "50.123");
        assertEquals("格式有误", ShadowToast.getTextOfLatestToast());
        assertEquals("49", text(a, R.id.recharge_price));
        // 30,000 passes the client-side minimum, so this click opens the password dialog.
        type(a, R.id.recharge_price, "30000");
        click(a, R.id.recharge_go);
        Dialog pwd = ShadowDialog.getLatestDialog();
        // The same dialog instance is reused for every attempt. Empty, 5 characters (under the
        // 6–20 range) and a wrong password each toast and leave it showing.
        enterPassword(pwd, "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        enterPassword(pwd, "12345");
        assertEquals("交易密码长度为6-20位", ShadowToast.getTextOfLatestToast());
        enterPassword(pwd, "123457");
        assertEquals("交易密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(pwd.isShowing());
        // The correct password reaches the server, which refuses 30,000 against the 20,000
        // single-payment cap, so the balance stays unchanged.
        enterPassword(pwd, "123456");
        assertEquals("超出单笔限额", ShadowToast.getTextOfLatestToast());
        assertEquals(50000.0, server.balance("13800000001"), 0.001);
    }

    /** Types amount and trade password on the withdraw screen and submits; the confirm dialog, if one shows. */
    private static Dialog submitWithdraw(WithdrawDepositActivity a, String amount, String pwd) {
        type(a, R.id.deposit_price, amount);
        type(a, R.id.tradepwd_edt, pwd);
        // Comparing the latest dialog before and after the click shows whether submit opened a new
        // one. The same instance means validation stopped it with a toast, and null is returned.
        Dialog before = ShadowDialog.getLatestDialog();
        click(a, R.id.deposit_go);
        Dialog d = ShadowDialog.getLatestDialog();
        return d == before ? null : d;
    }

    @Test
    public void withdrawWithATicketIsDebitedAndShowsTheResult() {
        login("13800000001");
        WithdrawDepositActivity a = launch(WithdrawDepositActivity.class, new Intent());
        // The balance shows with thousands grouping, two decimals and the currency suffix.
        assertEquals("50,000.00元", text(a, R.id.deposit_balance));
        assertEquals("（尾号4567）", text(a, R.id.textView_bank_cardno));
        // Fee "0元" and the ticket label show that the account's free ticket was applied
        // automatically.
        assertEquals("0元", text(a, R.id.withdraw_account_textview));
        assertEquals("已使用免费提现券×1", text(a, R.id.free_withdraw_button));
        Dialog confirm = submitWithdraw(a, "1000", "123456");
        // With the ticket, the fee is 0, so 1,000 − 0 = 1,000 arrives.
        assertEquals("提现1,000.00元，手续费0.00元，实际将到账1,000.00元", message(confirm));
        confirm.findViewById(R.id.view_dialog_confirm).performClick();
        settle();
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        // The started intent is kept and later used to launch the result screen, so that screen
        // receives exactly the extras the withdraw screen sent.
        Intent result = nextStarted(a);
        // 50,000 − 1,000 is debited at once, while the record stays in the processing state.
        assertEquals(49000.0, server.balance("13800000001"), 0.001);
        List<JsonObject> w = server.records("withdraws", "13800000001");
        assertEquals("1000.00 0.00 处理中", fields(w.get(w.size() - 1), "amount", "fee", "stateN"));
        WithdrawResultActivity r = launch(WithdrawResultActivity.class, result);
        assertEquals("提现金额1,000.00元,提现手续费0.00元,实际将到账1,000.00元", text(r, R.id.withdraw_amount_textview));
        assertEquals("工商银行（尾号4567）", text(r, R.id.bank_info_textview));
        click(r, R.id.check_textview);
        // Feeding the result screen's result code back to the withdraw screen makes it finish,
        // closing the flow.
        shadowOf(a).receiveResult(result, shadowOf(r).getResultCode(), null);
        assertTrue(a.isFinishing());
    }

    @Test
    public void withdrawHistoryIsReachedFromTheWithdrawScreen() {
        login("13800000001");
        WithdrawDepositActivity a = launch(WithdrawDepositActivity.class, new Intent());
        click(a, R.id.right_btn);
        WithdrawDepositHistoryActivity h = launch(WithdrawDepositHistoryActivity.class, nextStarted(a));
        // No withdrawal is made in this test, so this successful −1,000 row comes from the
        // server's seeded history.
        assertEquals("-1,000.00元", text(h, R.id.amount_textview));
        assertEquals("提现成功", text(h, R.id.state_textview));
    }

    @Test
    public void withdrawFeeIsTwoWithoutTicketOrDegree() {
        // Setting every bonus of the account to state "1" takes the free ticket away, which brings
        // in the 2-yuan fee.
        for (JsonObject b : server.records("bonuses", "13800000001")) b.addProperty("state", "1");
        login("13800000001");
        WithdrawDepositActivity a = launch(WithdrawDepositActivity.class, new Intent());
        assertEquals("2元", text(a, R.id.withdraw_account_textview));
        assertEquals("点击获取免费提现券", text(a, R.id.free_withdraw_button));
        assertTrue(a.findViewById(R.id.free_withdraw_button).isEnabled());
        // 2 yuan would be eaten entirely by the 2-yuan fee, so submit toasts and opens no confirm
        // dialog.
        assertEquals(null, submitWithdraw(a, "2", "123456"));
        assertEquals("金额不足以扣除手续费", ShadowToast.getTextOfLatestToast());
        Dialog confirm = submitWithdraw(a, "100", "123456");
        // 100 − 2 fee = 98 actually arrives.
        assertEquals("提现100.00元，手续费2.00元，实际将到账98.00元", message(confirm));
        confirm.findViewById(R.id.view_dialog_confirm).performClick();
        settle();
        assertEquals(49900.0, server.balance("13800000001"), 0.001);
        // The `realAmount` extra is passed as "98.0", in Java's double-to-string form rather than
        // two decimals.
        assertEquals("98.0", nextStarted(a).getStringExtra("realAmount"));
        // Account 13800000003's membership degree waives the fee, and the ticket button is shown
        // disabled instead of offering a ticket.
        login("13800000003");
        a = launch(WithdrawDepositActivity.class, new Intent());
        assertEquals("0元", text(a, R.id.withdraw_account_textview));
        assertEquals("星辰会员免手续费", text(a, R.id.free_withdraw_button));
        assertFalse(a.findViewById(R.id.free_withdraw_button).isEnabled());
    }

    @Test
    public void withdrawAmountRules() {
        login("13800000003");
        WithdrawDepositActivity a = launch(WithdrawDepositActivity.class, new Intent());
        // Each case holds the amount, the password and the expected toast. This account's balance
        // is 1,000, so "1000.01" exceeds it by one cent.
        String[][] cases = {
                {"100", "", "交易密码不能为空"},
                {".5", "654321", "请输入正确的金额"},
                {"0.", "654321", "请输入正确的金额"},
                {"10.123", "654321", "请输入正确的金额，提现金额最小单位为分"},
                {"1000.01", "654321", "账户余额不足"}};
        for (String[] c : cases) {
            assertEquals(null, submitWithdraw(a, c[0], c[1]));
            // The amount is the assertion message, which names the case that failed.
            assertEquals(c[0], c[2], ShadowToast.getTextOfLatestToast());
        }
        // The "all" button fills in the whole balance with two decimals.
        click(a, R.id.all_btn);
        assertEquals("1000.00", text(a, R.id.deposit_price));
        // "123456" passes the client checks but is not this account's password ("654321"), so the
        // server rejects it after confirm.
        submitWithdraw(a, "500", "123456").findViewById(R.id.view_dialog_confirm).performClick();
        settle();
        assertEquals("交易密码错误", ShadowToast.getTextOfLatestToast());
        // The app reads the balance at login, so changing it on the server requires logging in
        // again and relaunching.
        server.user("13800000003").addProperty("balance2", "80.00");
        login("13800000003");
        a = launch(WithdrawDepositActivity.class, new Intent());
        assertEquals(null, submitWithdraw(a, "50", "654321"));
        // Under 100 yuan available, only the full amount may be withdrawn, so 50 out of 80 is
        // refused.
        assertEquals("您的可提金额小于100元，需一次性提完", ShadowToast.getTextOfLatestToast());
        server.user("13800000003").addProperty("balance2", "2000000.00");
        login("13800000003");
        a = launch(WithdrawDepositActivity.class, new Intent());
        // 1,000,000 is over the 999,999 single-withdrawal cap, even though the 2,000,000 balance
        // covers it.
        assertEquals(null, submitWithdraw(a, "1000000", "654321"));
        assertEquals("抱歉，单笔提现限额999999元，请分笔提现", ShadowToast.getTextOfLatestToast());
    }

    /** The payout day on the result screen: Monday to Friday before 17:00, else before 16:00, is today. */
    @Test
    public void withdrawResultSaysTodayOrTomorrow() {
        // Each case holds the weekday, hour, minute and expected day word. 16:59 versus 17:00
        // tests the weekday cutoff; 15:59 versus 16:00 tests the weekend cutoff.
        Object[][] cases = {
                {Calendar.WEDNESDAY, 16, 59, "今日"}, {Calendar.WEDNESDAY, 17, 0, "明日"},
                {Calendar.SATURDAY, 15, 59, "今日"}, {Calendar.SUNDAY, 16, 0, "明日"}};
        for (Object[] c : cases) {
            Calendar t = Calendar.getInstance();
            // Since the second of the month is a Sunday, day 1 + weekday constant lands on that
            // weekday; for example, WEDNESDAY is 4, giving day 5.
            t.set(2024, Calendar.JUNE, 1 + (Integer) c[0], (Integer) c[1], (Integer) c[2], 0);   // 2024-06-02 is a Sunday
            WithdrawResultActivity r = launch(WithdrawResultActivity.class, new Intent()
                    .putExtra("applydate", String.valueOf(t.getTimeInMillis())).putExtra("amount", "100")
                    .putExtra("withdrawAmount", "2").putExtra("realAmount", "98.0"));
            // Only the opening phrase is checked, so the rest of the info text may vary.
            assertTrue(text(r, R.id.withdraw_info_textview).startsWith("提现申请已发出，我们将在" + c[3] + "完成打款"));
        }
        // Without the `applydate` and amount extras, the result screen finishes itself at once.
        assertTrue(launch(WithdrawResultActivity.class, new Intent()).isFinishing());
    }
}
