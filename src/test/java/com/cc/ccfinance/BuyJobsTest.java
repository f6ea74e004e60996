package com.cc.ccfinance;

import static com.cc.ccfinance.ProductJobsTest.await;
import static com.cc.ccfinance.ProductJobsTest.click;
import static com.cc.ccfinance.ProductJobsTest.detail;
import static com.cc.ccfinance.ProductJobsTest.listRow;
import static com.cc.ccfinance.ProductJobsTest.login;
import static com.cc.ccfinance.ProductJobsTest.next;
import static com.cc.ccfinance.ProductJobsTest.row;
import static com.cc.ccfinance.ProductJobsTest.started;
import static com.cc.ccfinance.ProductJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cc.ccfinance.ui.MainActivity;
import com.cc.ccfinance.ui.account.FavourableActivity;
import com.cc.ccfinance.ui.account.IntegrationActivity;
import com.cc.ccfinance.ui.account.InvestProActivity;
import com.cc.ccfinance.ui.home.ManageMoneyFragment;
import com.cc.ccfinance.ui.product.BuyActivity;
import com.cc.ccfinance.ui.product.BuyResultActivity;
import com.cc.ccfinance.ui.product.ConfirmBuyActivity;
import com.cc.ccfinance.ui.product.MonthRewardActivity;
import com.cc.ccfinance.ui.product.ProductDetailActivity;
import com.cc.ccfinance.utils.BrowserActivity;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshListView;
import com.yintong.android.app.PayServiceStandIn;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs of the buy flow (buy, confirm, payment, result, month reward), against the stand-in server. */
public class BuyJobsTest extends AppTest {

    @After
    public void restore() {
        PayServiceStandIn.answerPaidForTest(false);
        // -1 is the unset value, so buyResultShowsTheBuyAndItsReward can see the result screen set
        // the tab to 1.
        MainActivity.pendingTab = -1;
        ManageMoneyFragment.itemClicked = false;
        login(null);
    }

    /**
     * Reads one column, as a string, from the server row whose key column equals value.
     */
    private static String field(String table, String key, String value, String field) {
        return row(table, key, value).get(field).getAsString();
    }

    /** The buy screen of a product, reached from its detail screen by a logged-in user. */
    private static BuyActivity buy(String mobile, String productId) {
        // The detail screen's buy button only leads to BuyActivity for the user who is logged in
        // at this point.
        login(mobile);
        ProductDetailActivity d = detail(productId);
        click(d.findViewById(R.id.buyitnow));
        return next(d, BuyActivity.class);
    }

    /**
     * Setting the text alone is enough for the screen to update: the tests read the expected
     * return straight after typing, without a click.
     */
    private static void type(Activity a, String amount) {
        ((EditText) a.findViewById(R.id.buy_edt)).setText(amount);
    }

    /**
     * Every amount check happens on the confirm tap, and each refusal shows up as a toast.
     */
    private static void confirmAmount(BuyActivity b, String amount) {
        type(b, amount);
        click(b.findViewById(R.id.confirm_btn));
    }

    private static ConfirmBuyActivity confirm(String mobile, String productId, String amount) {
        BuyActivity b = buy(mobile, productId);
        confirmAmount(b, amount);
        ConfirmBuyActivity c = next(b, ConfirmBuyActivity.class);
        // the gateways are asked for last, after the rebate and the rate coupon
        ListView lv = ((PullToRefreshListView) c.findViewById(R.id.jl_listview)).getRefreshableView();
        // Waits until the list holds more than one row past its headers, which means both gateway
        // rows, the bank and the quick one, have arrived.
        assertTrue(waitFor(() -> lv.getAdapter().getCount() > lv.getHeaderViewsCount() + 1));
        return c;
    }

    /** Confirms and pays by trade password; returns the screen started next, or null. */
    private static Intent payByPassword(ConfirmBuyActivity c, String pwd) {
        // Clearing old toasts lets the wait below recognise only this payment's answer.
        ShadowToast.reset();
        click(c.findViewById(R.id.confirm_btn));
        // The confirm tap opens the password dialog, so the latest dialog is that one.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.view_input_password)).setText(pwd);
        d.findViewById(R.id.view_input_confirm).performClick();
        // A successful payment finishes the screen, and a refused one shows a toast. Whichever
        // comes first ends the wait.
        waitFor(() -> c.isFinishing() || ShadowToast.getLatestToast() != null);
        settle();
        // Returns null when the payment was refused and nothing was started.
        return nextStarted(c);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * A depth-first search of the view tree. It returns the first TextView whose whole text equals
     * the given text, which lets the test reach a view that has no id.
     */
    private static View byText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = byText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void buyShowsLimitsBalanceExpectedReturnAndGoesToConfirm() throws Exception {
        BuyActivity b = buy("13800000001", "102");
        assertEquals("月月盈1期", text(b, R.id.title_textView));
        assertEquals("3个月", text(b, R.id.time_textView));
        // The limits are shown with thousands separators and two decimals, while the toasts
        // elsewhere show plain integers.
        assertEquals("200,000.00元", text(b, R.id.max_buy_textView));
        assertEquals("470,000.00元", text(b, R.id.sy_textView));
        assertTrue(((EditText) b.findViewById(R.id.buy_edt)).getHint().toString().endsWith("50,000.00元"));
        click(b.findViewById(R.id.protocol3_txt));
        // The declaration link's shareUrl points at the stub server. The page it serves must
        // contain the declaration's title.
        try (InputStream in = new URL(started(b, BrowserActivity.class).getStringExtra("shareUrl")).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("平台声明及风险告知书"));
        }

        type(b, "10000");
        // Follows 10000 × 9% × 3/12 = 225, using the 9% and 3 months these tests pass for product
        // 102.
        assertEquals("225.0元", text(b, R.id.expected_return_txt));
        click(b.findViewById(R.id.bt_throwall));
        // The all-in button fills in 50000, which is the user's balance: the password payment
        // later leaves 50000 − 4980 = 45020. That is below both the 200000 limit and the 470000
        // remaining.
        assertEquals("50000", text(b, R.id.buy_edt));
        click(b.findViewById(R.id.confirm_btn));
        assertEquals("50000", started(b, ConfirmBuyActivity.class).getStringExtra("total_buy"));
    }

    @Test
    public void buyAmountChecks() {
        BuyActivity b = buy("13800000001", "102");
        confirmAmount(b, "");
        assertEquals("请先输入您的购买金额", toast());
        confirmAmount(b, "500");
        assertEquals("未达到起购金额1000元", toast());
        confirmAmount(b, "300000");
        assertEquals("超过购买限额200000元", toast());
        // Tapping the agreement box unticks it, so the next valid amount is refused.
        click(b.findViewById(R.id.agree_txt));
        confirmAmount(b, "5000");
        assertEquals("请先阅读并同意示例金服协议！", toast());
        // the agreement state outlives the screen, and its box shows it
        b = launch(BuyActivity.class, b.getIntent());
        TextView agree = (TextView) b.findViewById(R.id.agree_txt);
        assertEquals(R.drawable.check_normal, shadowOf(agree.getCompoundDrawables()[0]).getCreatedFromResId());
        click(agree);
        assertEquals(R.drawable.check_selected, shadowOf(agree.getCompoundDrawables()[0]).getCreatedFromResId());
        assertNull(nextStarted(b));

        // others have reserved all but 500: min and max both become 500
        row("products", "id", "102").addProperty("inboxtmp", "499500.00");
        b = buy("13800000001", "102");
        assertEquals("500.00元", text(b, R.id.sy_textView));
        confirmAmount(b, "800");
        assertEquals("超过购买限额500元", toast());
        // all reserved, not all paid: seen when the screen comes back
        row("products", "id", "102").addProperty("inboxtmp", "500000.00");
        // The remaining amount of 0.00 only appears once the screen reloads the product, so the
        // test relaunches it.
        BuyActivity back = launch(BuyActivity.class, b.getIntent());
        await("0.00元", () -> text(back, R.id.sy_textView));
        confirmAmount(back, "500");
        assertEquals("正在等待其他用户付款，请您稍后再试！", toast());

        // "全投" with a balance under the minimum clears the field
        row("users", "mobile", "13800000001").addProperty("balance2", "500.00");
        // Sets the reservation back to 30000, which is the level that gives the seeded 470000
        // remaining.
        row("products", "id", "102").addProperty("inboxtmp", "30000.00");
        b = buy("13800000001", "102");
        click(b.findViewById(R.id.bt_throwall));
        assertEquals("起购金额为1000元，您的余额不足", toast());
        assertEquals("", text(b, R.id.buy_edt));

        // a product counted in days; a malformed amount
        b = buy("13800000003", "101");
        type(b, "1000");
        assertEquals("9.86元", text(b, R.id.expected_return_txt));
        // An amount with a decimal part is rejected, and the expected return resets to zero.
        type(b, "1000.5");
        assertEquals("格式有误", toast());
        assertEquals("0.00元", text(b, R.id.expected_return_txt));
    }

    @Test
    public void confirmSplitsThePaymentPicksCouponsAndGateway() {
        ConfirmBuyActivity c = confirm("13800000001", "102", "5000");
        assertEquals("+1.0%", text(c, R.id.ticket_txt));
        assertEquals("20元", text(c, R.id.rebate_txt));
        // Follows 5000 − 20 rebate = 4980, paid from a balance that covers all of it.
        assertEquals("4,980.00元", text(c, R.id.balance_pay_txt));
        View ll = listRow(c, R.id.jl_listview, 0), quick = listRow(c, R.id.jl_listview, 1);
        assertEquals("连连支付", text(ll, R.id.channel_textview));
        assertEquals("单笔限额5万，每日限额20万", text(ll, R.id.channel_limit_textview));
        assertEquals("快捷支付", text(quick, R.id.channel_textview));
        // The quick-pay row shows its selection mark without any tap, so it starts out as the
        // chosen gateway.
        assertEquals(View.VISIBLE, quick.findViewById(R.id.channel_select_imageview).getVisibility());

        // another rebate, chosen in the coupon list
        click(c.findViewById(R.id.rebate_layout));
        Intent toList = started(c, FavourableActivity.class);
        FavourableActivity f = launch(FavourableActivity.class, toList);
        // Index 2 of the coupon list is a rebate worth 10.
        View ten = listRow(f, R.id.jl_listview, 2);
        assertEquals("10", text(ten, R.id.textView_amount));
        ten.findViewById(R.id.fuli_bg).performClick();
        // The two screens were launched separately, so the coupon list's result is handed to the
        // confirm screen by hand, as onActivityResult would do.
        shadowOf(c).receiveResult(toList, Activity.RESULT_OK, shadowOf(f).getResultIntent());
        assertEquals("10.00元", text(c, R.id.rebate_txt));
        // Follows 5000 − 10 = 4990.
        assertEquals("4,990.00元", text(c, R.id.balance_pay_txt));

        // at 3000 the 20元 rebate (满5000) ends sooner, but the usable 10元 one comes first
        ConfirmBuyActivity small = confirm("13800000001", "102", "3000");
        assertEquals("10元", text(small, R.id.rebate_txt));
    }

    @Test
    public void payByTradePasswordMovesTheMoney() {
        ConfirmBuyActivity c = confirm("13800000001", "102", "5000");
        Intent result = payByPassword(c, "123456");
        assertEquals("购买成功", toast());
        assertEquals(BuyResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("20", result.getStringExtra("rebate_amount"));
        assertTrue(c.isFinishing());
        assertTrue(shadowOf(c).getResultIntent().getBooleanExtra("buy_state", false));
        // Follows 50000 − 4980 = 45020. The rebate covers the other 20.
        assertEquals(45020.0, server.balance("13800000001"), 0.001);
        assertEquals("35000.00", field("products", "id", "102", "inbox"));
        // Bonus 402 is marked with state 1 once the payment has gone through.
        assertEquals("1", field("bonuses", "_id", "402", "state"));
    }

    @Test
    public void tradePasswordPaymentRules() {
        // a wrong password and a balance spent meanwhile are refused by the server
        ConfirmBuyActivity c = confirm("13800000001", "102", "5000");
        assertNull(payByPassword(c, "111111"));
        assertEquals("交易密码错误", toast());
        row("users", "mobile", "13800000001").addProperty("balance2", "100.00");
        assertNull(payByPassword(c, "123456"));
        assertEquals("账户余额不足", toast());
        // After the refusal the reserved amount is back at 30000, so the failed attempt's 5000 has
        // been released.
        assertEquals("30000.00", field("products", "id", "102", "inboxtmp"));
        assertFalse(c.isFinishing());

        // the balance pays part, the bound card the rest: the order query settles it
        c = confirm("13800000003", "102", "5000");
        // User 3's balance of 1000 pays 1000, and the bound card pays the other 4000. The balance
        // ends at zero.
        assertEquals("1,000.00元", text(c, R.id.balance_pay_txt));
        assertEquals("4,000.00元", text(c, R.id.bankcard_pay_txt));
        assertEquals(BuyResultActivity.class.getName(), payByPassword(c, "654321").getComponent().getClassName());
        assertEquals(0.0, server.balance("13800000003"), 0.001);
        assertEquals("35000.00", field("products", "id", "102", "inbox"));
        // The card's share goes through a recharge row, which the order query settles to state 1.
        assertEquals("1", field("recharges", "#uid", "3", "state"));
    }

    @Test
    public void bankGatewayPaymentUnpaidFails() {
        ConfirmBuyActivity c = confirm("13800000003", "102", "5000");
        // Row 0 is the bank gateway (LianLian). Tapping it switches away from the default quick
        // pay.
        click(listRow(c, R.id.jl_listview, 0).findViewById(R.id.channel_item_layout));
        click(c.findViewById(R.id.confirm_btn));
        assertTrue(waitFor(() -> "用户中途取消支付操作".equals(toast())));
        assertTrue(waitFor(() -> "30000.00".equals(field("products", "id", "102", "inboxtmp"))));
        // Record 1 is this failed buy, marked with state 2. The balance is untouched, still 1000.
        assertEquals("2", server.records("buys", "13800000003").get(1).get("state").getAsString());
        assertEquals("充值失败", field("recharges", "#uid", "3", "stateN"));
        assertEquals(1000.0, server.balance("13800000003"), 0.001);
        assertFalse(c.isFinishing());

        // the part to recharge (59000) is over LianLian's single limit
        c = confirm("13800000003", "102", "60000");
        click(listRow(c, R.id.jl_listview, 0).findViewById(R.id.channel_item_layout));
        ShadowToast.reset();
        click(c.findViewById(R.id.confirm_btn));
        assertTrue(waitFor(() -> "超出单笔限额".equals(toast())));
        // The limit is checked before any recharge is opened, so the only recharge row is the one
        // from the first payment.
        assertEquals(1, server.records("recharges", "13800000003").size());
        assertEquals("30000.00", field("products", "id", "102", "inboxtmp"));
    }

    @Test
    public void bankGatewayPaymentPaidSucceeds() {
        PayServiceStandIn.answerPaidForTest(true);
        ConfirmBuyActivity c = confirm("13800000003", "102", "5000");
        click(listRow(c, R.id.jl_listview, 0).findViewById(R.id.channel_item_layout));
        c.findViewById(R.id.confirm_btn).performClick();
        assertTrue(waitFor(c::isFinishing));
        assertEquals("购买成功", toast());
        started(c, BuyResultActivity.class);
        assertEquals(0.0, server.balance("13800000003"), 0.001);
        assertEquals("35000.00", field("products", "id", "102", "inbox"));
    }

    @Test
    public void buyResultShowsTheBuyAndItsReward() {
        // The result screen is launched with the intent produced by a real password payment of
        // 5000 carrying a 20 rebate.
        BuyResultActivity r = launch(BuyResultActivity.class, payByPassword(confirm("13800000001", "102", "5000"), "123456"));
        assertEquals("购买成功5000.0元，已使用抵扣红包20元、1.0%加息券", text(r, R.id.result_info_textView));
        await("50积分", () -> text(r, R.id.jifen_textView));
        // The return date shown is the lastpayment of the user's buy record at index 3.
        assertEquals(server.records("buys", "13800000001").get(3).get("lastpayment").getAsString(), text(r, R.id.return_date_textView));
        // Opening the result screen sets the main screen's pending tab to 1.
        assertEquals(1, MainActivity.pendingTab);

        // 5000 earns the reward: a popup, whose OK opens the activity page
        await("20元", () -> text(ShadowDialog.getLatestDialog(), R.id.view_dialog_title));
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("抵扣红包", text(popup, R.id.view_dialog_message));
        // Confirming the reward popup opens the activity help page in the browser.
        popup.findViewById(R.id.view_dialog_confirm).performClick();
        assertTrue(started(r, BrowserActivity.class).getStringExtra("shareUrl").endsWith("help?code=m-activity"));

        click(r.findViewById(R.id.jifen_layout));
        started(r, IntegrationActivity.class);
        // Reset so that the test can see the finish button set the tab again.
        MainActivity.pendingTab = -1;
        click(byText(r.getWindow().getDecorView(), "完成"));
        assertEquals(1, MainActivity.pendingTab);
        assertTrue(r.isFinishing());
        click(r.findViewById(R.id.get_hongbao_imageview));
        started(r, BrowserActivity.class);
    }

    @Test
    public void monthRewardShowsTheGapToTheReward() {
        // Dating buy 301 now makes it count toward this month's reward.
        row("buys", "id", "301").addProperty("date", System.currentTimeMillis());
        login("13800000001");
        MonthRewardActivity m = launch(MonthRewardActivity.class, new Intent());
        await("￥10,000.00", () -> text(m, R.id.month_reward_amount_textView));
        // Reaching the reward takes 100000, so an amount of 10000 leaves a gap of 90000.
        assertEquals("差90,000.00元", text(m, R.id.tip_textview));
        assertEquals("还差90000.00元即可获得满额奖励", text(m, R.id.month_reward_rank_textView));
        // 100 and 1000 fit a progress of amount / 100000 × 1000, capped at 1000 once the reward is
        // reached.
        assertEquals(100, ((SeekBar) m.findViewById(R.id.seek_bar)).getProgress());

        row("buys", "id", "301").addProperty("amount", "120000.00");
        MonthRewardActivity full = launch(MonthRewardActivity.class, new Intent());
        await("已获得满额奖", () -> text(full, R.id.tip_textview));
        assertEquals(1000, ((SeekBar) full.findViewById(R.id.seek_bar)).getProgress());
        assertTrue(text(full, R.id.month_reward_info_textView).startsWith("恭喜您"));

        click(full.findViewById(R.id.right_btn));
        // Feeding RESULT_OK back from the investment screen makes the month reward screen finish.
        shadowOf(full).receiveResult(started(full, InvestProActivity.class), Activity.RESULT_OK, null);
        assertTrue(full.isFinishing());
    }
}
