package com.cc.ccfinance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cc.ccfinance.asynctask.GetInfoAsyncTask;
import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.ui.MainActivity;
import com.cc.ccfinance.ui.account.FavourableActivity;
import com.cc.ccfinance.ui.account.IntegrationActivity;
import com.cc.ccfinance.ui.account.InvestProActivity;
import com.cc.ccfinance.ui.product.BuyActivity;
import com.cc.ccfinance.ui.product.BuyResultActivity;
import com.cc.ccfinance.ui.product.ConfirmBuyActivity;
import com.cc.ccfinance.ui.product.MonthRewardActivity;
import com.cc.ccfinance.ui.product.ProductDetailActivity;
import com.cc.ccfinance.utils.BrowserActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yintong.android.app.PayServiceStandIn;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs of the buy flow (buy, confirm, payment, result, month reward), against the stand-in server. */
public class BuyJobsTest extends AppTest {

    @After
    public void payUnpaidAgain() {
        PayServiceStandIn.answerPaidForTest(false);
    }

    /** Logs a user in as the login screen does: session, saved login, then the user info. */
    private static void login(String mobile) {
        android.content.Context app = RuntimeEnvironment.getApplication();
        UserInfo.doAfterLogout(app);
        UserInfo.sessionId = server.login(mobile);
        UserInfo.doAlfterLogin(app, mobile);
        new GetInfoAsyncTask(app, false, true, R.string.string_loading_hard, null).execute();
        assertTrue(waitFor(() -> mobile.equals(UserInfo.mobile)));
    }

    /** Asserts a text that a request fills in, once it has come (at most 10 s). */
    private static void await(String expected, java.util.function.Supplier<String> actual) {
        waitFor(() -> expected.equals(actual.get()));
        assertEquals(expected, actual.get());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static View byText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = byText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    private static String page(String url) {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new AssertionError(url, e);
        }
    }

    private static void click(View v) {
        v.performClick();
        settle();
    }

    private static JsonObject row(String table, String key, String value) {
        for (JsonElement e : server.state().getAsJsonArray(table))
            if (value.equals(e.getAsJsonObject().get(key).getAsString())) return e.getAsJsonObject();
        return null;
    }

    private static String field(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent i = nextStarted(from);
        assertEquals(type.getName(), i.getComponent().getClassName());
        return launch(type, i);
    }

    /** The buy screen of a product, reached from its detail screen by a logged-in user. */
    private static BuyActivity buy(String mobile, String productId) {
        login(mobile);
        ProductDetailActivity d = launch(ProductDetailActivity.class, new Intent().putExtra("id", productId));
        assertTrue(waitFor(() -> d.findViewById(R.id.layout_ll).getVisibility() == View.VISIBLE));
        click(d.findViewById(R.id.buyitnow));
        return next(d, BuyActivity.class);
    }

    private static void confirmAmount(BuyActivity b, String amount) {
        ((EditText) b.findViewById(R.id.buy_edt)).setText(amount);
        click(b.findViewById(R.id.confirm_btn));
    }

    private static ConfirmBuyActivity confirm(String mobile, String productId, String amount) {
        BuyActivity b = buy(mobile, productId);
        confirmAmount(b, amount);
        ConfirmBuyActivity c = next(b, ConfirmBuyActivity.class);
        // the gateways are asked for last, after the rebate and the rate coupon
        assertTrue(waitFor(() -> gateways(c).getAdapter().getCount() > gateways(c).getHeaderViewsCount() + 1));
        return c;
    }

    private static ListView gateways(ConfirmBuyActivity c) {
        return ((com.fendafen.lib.ui.pulltorefresh.PullToRefreshListView) c.findViewById(R.id.jl_listview)).getRefreshableView();
    }

    private static View gatewayRow(ConfirmBuyActivity c, int i) {
        ListView lv = gateways(c);
        return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
    }

    /** Confirms and pays by trade password; returns the screen started next, or null. */
    private static Intent payByPassword(ConfirmBuyActivity c, String pwd) {
        ShadowToast.reset();
        click(c.findViewById(R.id.confirm_btn));
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.view_input_password)).setText(pwd);
        d.findViewById(R.id.view_input_confirm).performClick();
        waitFor(() -> c.isFinishing() || ShadowToast.getLatestToast() != null);
        settle();
        return nextStarted(c);
    }

    @Test
    public void buyShowsLimitsBalanceExpectedReturnAndGoesToConfirm() {
        BuyActivity b = buy("13800000001", "102");
        assertEquals("月月盈1期", text(b, R.id.title_textView));
        assertEquals("3个月", text(b, R.id.time_textView));
        assertEquals("9.00%", text(b, R.id.profit_per_textview));
        assertEquals("200,000.00元", text(b, R.id.max_buy_textView));
        assertEquals("1,000.00元", text(b, R.id.mini_buy_textView));
        assertEquals("470,000.00元", text(b, R.id.sy_textView));
        assertTrue(((EditText) b.findViewById(R.id.buy_edt)).getHint().toString().endsWith("50,000.00元"));
        assertEquals(View.GONE, b.findViewById(R.id.protocol_txt).getVisibility());
        click(b.findViewById(R.id.protocol3_txt));
        Intent agreement = nextStarted(b);
        assertEquals(BrowserActivity.class.getName(), agreement.getComponent().getClassName());
        assertTrue(agreement.getStringExtra("shareUrl").endsWith("help?code=risk_notification"));
        assertTrue(page(agreement.getStringExtra("shareUrl")).contains("平台声明及风险告知书"));

        ((EditText) b.findViewById(R.id.buy_edt)).setText("10000");
        assertEquals("225.0元", text(b, R.id.expected_return_txt));
        click(b.findViewById(R.id.bt_throwall));
        assertEquals("50000", text(b, R.id.buy_edt));
        click(b.findViewById(R.id.confirm_btn));
        Intent confirm = nextStarted(b);
        assertEquals(ConfirmBuyActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals("50000", confirm.getStringExtra("total_buy"));
    }

    @Test
    public void buyAmountChecks() {
        BuyActivity b = buy("13800000001", "102");
        confirmAmount(b, "");
        assertEquals("请先输入您的购买金额", ShadowToast.getTextOfLatestToast());
        confirmAmount(b, "500");
        assertEquals("未达到起购金额1000元", ShadowToast.getTextOfLatestToast());
        confirmAmount(b, "300000");
        assertEquals("超过购买限额200000元", ShadowToast.getTextOfLatestToast());
        click(b.findViewById(R.id.agree_txt));
        confirmAmount(b, "5000");
        assertEquals("请先阅读并同意示例金服协议！", ShadowToast.getTextOfLatestToast());
        b = launch(BuyActivity.class, b.getIntent());
        TextView agree = (TextView) b.findViewById(R.id.agree_txt);
        assertEquals(R.drawable.check_normal, shadowOf(agree.getCompoundDrawables()[0]).getCreatedFromResId());
        click(agree);
        assertEquals(R.drawable.check_selected, shadowOf(agree.getCompoundDrawables()[0]).getCreatedFromResId());
        assertNull(nextStarted(b));

        // others have reserved all but 500: min and max both become 500
        row("products", "id", "102").addProperty("inboxtmp", "499500.00");
        ProductDetailActivity d = launch(ProductDetailActivity.class, new Intent().putExtra("id", "102"));
        click(d.findViewById(R.id.buyitnow));
        Intent toBuy = nextStarted(d);
        b = launch(BuyActivity.class, toBuy);
        assertEquals("500.00元", text(b, R.id.sy_textView));
        confirmAmount(b, "800");
        assertEquals("超过购买限额500元", ShadowToast.getTextOfLatestToast());
        // all reserved, not all paid: seen when the screen comes back
        row("products", "id", "102").addProperty("inboxtmp", "500000.00");
        BuyActivity back = launch(BuyActivity.class, toBuy);
        await("0.00元", () -> text(back, R.id.sy_textView));
        b = back;
        confirmAmount(b, "500");
        assertEquals("正在等待其他用户付款，请您稍后再试！", ShadowToast.getTextOfLatestToast());

        // "全投" with a balance under the minimum clears the field
        row("users", "mobile", "13800000001").addProperty("balance2", "500.00");
        row("products", "id", "102").addProperty("inboxtmp", "30000.00");
        b = buy("13800000001", "102");
        click(b.findViewById(R.id.bt_throwall));
        assertEquals("起购金额为1000元，您的余额不足", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(b, R.id.buy_edt));

        // a product counted in days
        b = buy("13800000003", "101");
        ((EditText) b.findViewById(R.id.buy_edt)).setText("1000");
        assertEquals("9.86元", text(b, R.id.expected_return_txt));
        ((EditText) b.findViewById(R.id.buy_edt)).setText("1000.5");
        assertEquals("格式有误", ShadowToast.getTextOfLatestToast());
        assertEquals("0.00元", text(b, R.id.expected_return_txt));
    }

    @Test
    public void confirmSplitsThePaymentPicksCouponsAndGateway() {
        ConfirmBuyActivity c = confirm("13800000001", "102", "5000");
        assertEquals("+1.0%", text(c, R.id.ticket_txt));
        assertEquals("20元", text(c, R.id.rebate_txt));
        assertEquals("4,980.00元", text(c, R.id.balance_pay_txt));
        assertEquals("0.00元", text(c, R.id.bankcard_pay_txt));
        View ll = gatewayRow(c, 0), quick = gatewayRow(c, 1);
        assertEquals("连连支付", text(ll, R.id.channel_textview));
        assertEquals("单笔限额5万，每日限额20万", text(ll, R.id.channel_limit_textview));
        assertEquals(View.GONE, ll.findViewById(R.id.channel_select_imageview).getVisibility());
        assertEquals("快捷支付", text(quick, R.id.channel_textview));
        assertEquals(View.VISIBLE, quick.findViewById(R.id.channel_select_imageview).getVisibility());

        // another rebate, chosen in the coupon list
        click(c.findViewById(R.id.rebate_layout));
        Intent toList = nextStarted(c);
        assertEquals("2", toList.getStringExtra("favourable"));
        FavourableActivity f = launch(FavourableActivity.class, toList);
        ListView lv = ((com.fendafen.lib.ui.pulltorefresh.PullToRefreshListView) f.findViewById(R.id.jl_listview)).getRefreshableView();
        View ten = lv.getAdapter().getView(lv.getHeaderViewsCount() + 2, null, lv);
        assertEquals("10", text(ten, R.id.textView_amount));
        ten.findViewById(R.id.fuli_bg).performClick();
        shadowOf(c).receiveResult(toList, Activity.RESULT_OK, shadowOf(f).getResultIntent());
        assertEquals("10.00元", text(c, R.id.rebate_txt));
        assertEquals("4,990.00元", text(c, R.id.balance_pay_txt));

        // no coupon for a small amount: the user chooses
        ConfirmBuyActivity small = confirm("13800000001", "102", "1000");
        assertEquals("选择抵扣红包", text(small, R.id.rebate_txt));
        assertEquals("+1.0%", text(small, R.id.ticket_txt));
    }

    @Test
    public void payByTradePasswordMovesTheMoney() {
        ConfirmBuyActivity c = confirm("13800000001", "102", "5000");
        Intent result = payByPassword(c, "123456");
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        assertEquals(BuyResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("20", result.getStringExtra("rebate_amount"));
        assertTrue(c.isFinishing());
        assertTrue(shadowOf(c).getResultIntent().getBooleanExtra("buy_state", false));
        assertEquals(45020.0, server.balance("13800000001"), 0.001);
        assertEquals("35000.00", field(row("products", "id", "102"), "inbox"));
        assertEquals("1", field(row("bonuses", "_id", "402"), "state"));
        assertEquals("1", field(row("bonuses", "_id", "405"), "state"));
    }

    @Test
    public void tradePasswordPaymentRules() {
        // a wrong password and a balance spent meanwhile are refused by the server
        ConfirmBuyActivity c = confirm("13800000001", "102", "5000");
        assertNull(payByPassword(c, "111111"));
        assertEquals("交易密码错误", ShadowToast.getTextOfLatestToast());
        row("users", "mobile", "13800000001").addProperty("balance2", "100.00");
        assertNull(payByPassword(c, "123456"));
        assertEquals("账户余额不足", ShadowToast.getTextOfLatestToast());
        assertEquals("30000.00", field(row("products", "id", "102"), "inboxtmp"));
        assertFalse(c.isFinishing());

        // the balance pays part, the bound card the rest: the order query settles it
        c = confirm("13800000003", "102", "5000");
        assertEquals("1,000.00元", text(c, R.id.balance_pay_txt));
        assertEquals("4,000.00元", text(c, R.id.bankcard_pay_txt));
        Intent result = payByPassword(c, "654321");
        assertEquals(BuyResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(0.0, server.balance("13800000003"), 0.001);
        assertEquals("35000.00", field(row("products", "id", "102"), "inbox"));
        assertEquals("1", field(server.records("recharges", "13800000003").get(0), "state"));
    }

    @Test
    public void bankGatewayPaymentUnpaidFails() {
        ConfirmBuyActivity c = confirm("13800000003", "102", "5000");
        click(gatewayRow(c, 0).findViewById(R.id.channel_item_layout));
        click(c.findViewById(R.id.confirm_btn));
        assertTrue(waitFor(() -> "用户中途取消支付操作".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(waitFor(() -> "30000.00".equals(field(row("products", "id", "102"), "inboxtmp"))));
        JsonObject buy = server.records("buys", "13800000003").get(server.records("buys", "13800000003").size() - 1);
        assertEquals("2", field(buy, "state"));
        assertEquals(1000.0, server.balance("13800000003"), 0.001);
        assertNull(nextStarted(c));
        assertFalse(c.isFinishing());
    }

    @Test
    public void bankGatewayPaymentPaidSucceeds() {
        PayServiceStandIn.answerPaidForTest(true);
        ConfirmBuyActivity c = confirm("13800000003", "102", "5000");
        click(gatewayRow(c, 0).findViewById(R.id.channel_item_layout));
        c.findViewById(R.id.confirm_btn).performClick();
        // LianLian's notice of the paid recharge reaches the server before the app's order query
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            synchronized (server) {
                JsonObject rc = row("recharges", "#uid", "3");
                if (rc != null) {
                    server.payNotify(field(rc, "id"), true);
                    break;
                }
                shadowOf(Looper.getMainLooper()).idle();
            }
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        assertTrue(waitFor(c::isFinishing));
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        assertEquals(BuyResultActivity.class.getName(), nextStarted(c).getComponent().getClassName());
        assertEquals(0.0, server.balance("13800000003"), 0.001);
        assertEquals("35000.00", field(row("products", "id", "102"), "inbox"));
    }

    @Test
    public void buyResultShowsTheBuyAndItsReward() {
        ConfirmBuyActivity c = confirm("13800000001", "102", "5000");
        BuyResultActivity r = launch(BuyResultActivity.class, payByPassword(c, "123456"));
        assertEquals("购买成功5000.0元，已使用抵扣红包20元、1.0%加息券", text(r, R.id.result_info_textView));
        JsonObject buy = server.records("buys", "13800000001").get(server.records("buys", "13800000001").size() - 1);
        assertEquals(field(buy, "lastpayment"), text(r, R.id.return_date_textView));
        await("50积分", () -> text(r, R.id.jifen_textView));
        assertEquals(1, MainActivity.pendingTab);

        // 5000 earns the reward: a popup, whose OK opens the activity page
        await("20元", () -> ShadowDialog.getLatestDialog().findViewById(R.id.view_dialog_title) == null ? ""
                : ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.view_dialog_title)).getText().toString());
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("抵扣红包", ((TextView) popup.findViewById(R.id.view_dialog_message)).getText().toString());
        popup.findViewById(R.id.view_dialog_confirm).performClick();
        assertTrue(nextStarted(r).getStringExtra("shareUrl").endsWith("help?code=m-activity"));

        click(r.findViewById(R.id.jifen_layout));
        assertEquals(IntegrationActivity.class.getName(), nextStarted(r).getComponent().getClassName());
        MainActivity.pendingTab = -1;
        click(byText(r.getWindow().getDecorView(), "完成"));
        assertEquals(1, MainActivity.pendingTab);
        assertTrue(r.isFinishing());
        click(r.findViewById(R.id.get_hongbao_imageview));
        assertEquals(BrowserActivity.class.getName(), nextStarted(r).getComponent().getClassName());
    }

    @Test
    public void monthRewardShowsTheGapToTheReward() {
        row("buys", "id", "301").addProperty("date", System.currentTimeMillis());
        login("13800000001");
        MonthRewardActivity m = launch(MonthRewardActivity.class, new Intent());
        await("￥10,000.00", () -> text(m, R.id.month_reward_amount_textView));
        assertEquals("差90,000.00元", text(m, R.id.tip_textview));
        assertEquals("还差90000.00元即可获得满额奖励", text(m, R.id.month_reward_rank_textView));
        assertEquals(100, ((android.widget.SeekBar) m.findViewById(R.id.seek_bar)).getProgress());

        row("buys", "id", "301").addProperty("amount", "120000.00");
        MonthRewardActivity full = launch(MonthRewardActivity.class, new Intent());
        await("已获得满额奖", () -> text(full, R.id.tip_textview));
        assertEquals(1000, ((android.widget.SeekBar) full.findViewById(R.id.seek_bar)).getProgress());
        assertTrue(text(full, R.id.month_reward_info_textView).startsWith("恭喜您"));

        click(full.findViewById(R.id.right_btn));
        Intent pro = nextStarted(full);
        assertEquals(InvestProActivity.class.getName(), pro.getComponent().getClassName());
        shadowOf(full).receiveResult(pro, Activity.RESULT_OK, null);
        assertTrue(full.isFinishing());
    }
}
