/*
 * Exercises the product detail screen, its buy gate and the intro tabs against the test server,
 * editing the server's JSON state in place before a launch so the screen's next request sees the
 * change. The static helpers here serve other tests in the package too: login repeats the login
 * screen's sequence and blocks until the user info has arrived, detail launches a product and
 * waits until it has loaded, and pull feeds touch events that trigger a refresh or the next page.
 * The @After hook logs out, so no session leaks into the next test.
 */
package com.cc.ccfinance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.cc.ccfinance.asynctask.GetInfoAsyncTask;
import com.cc.ccfinance.entity.ProjectDetailBean;
import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.ui.account.BackPlanDetailActivity;
import com.cc.ccfinance.ui.account.input.LoginAndRegisterActivity;
import com.cc.ccfinance.ui.account.verify.IDCardVerifyActivity;
import com.cc.ccfinance.ui.account.verify.SetBankCardActivity;
import com.cc.ccfinance.ui.account.verify.SetTradePwdActivity;
import com.cc.ccfinance.ui.product.BuyActivity;
import com.cc.ccfinance.ui.product.ProductDetailActivity;
import com.cc.ccfinance.ui.product.ProductIntroActivity;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshBase;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshListView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.umeng.socialize.controller.UMSocialService;

import java.util.function.Supplier;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs of the product detail screen, its buy gate and the intro tabs (helpers shared with BuyJobsTest). */
public class ProductJobsTest extends AppTest {

    @After
    public void logOut() {
        // login(null) only clears the user, so every test ends logged out.
        login(null);
    }

    /** Logs a user in as the login screen does: session, saved login, then the user info (null: logged out). */
    static void login(String mobile) {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // Clearing first means switching users never mixes the previous user's info with the new
        // one's.
        UserInfo.doAfterLogout(app);
        if (mobile == null) return;
        // The session id comes from the test server, and the info task below sends it with its
        // request.
        UserInfo.sessionId = server.login(mobile);
        UserInfo.doAlfterLogin(app, mobile);
        new GetInfoAsyncTask(app, false, true, R.string.string_loading_hard, null).execute();
        // The user info task runs in the background; the login counts as done once UserInfo
        // carries this mobile.
        assertTrue(waitFor(() -> mobile.equals(UserInfo.mobile)));
    }

    /** Asserts a text that a request fills in, once it has come (at most 10 s). */
    static void await(String expected, Supplier<String> actual) {
        // The wait's result is ignored here, so a timeout surfaces in the assertEquals below with
        // both texts in its message.
        waitFor(() -> expected.equals(actual.get()));
        assertEquals(expected, actual.get());
    }

    /** The text of a view in an activity, a dialog or a row. */
    static String text(Object in, int id) {
        // Anything that is neither an Activity nor a Dialog is treated as a View, and any other
        // type fails the cast.
        View v = in instanceof Activity ? ((Activity) in).findViewById(id)
                : in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id);
        // A missing view reads as an empty string instead of throwing.
        return v == null ? "" : ((TextView) v).getText().toString();
    }

    static void click(View v) {
        v.performClick();
        // settle after the click lets any request the click started complete.
        settle();
    }

    /** The screen the activity started last, checked to be of the type. */
    static Intent started(Activity from, Class<?> type) {
        Intent i = nextStarted(from);
        // With nothing started, null is compared with the class name, so the test fails on an
        // assertion rather than a NullPointerException.
        assertEquals(type.getName(), i == null ? null : i.getComponent().getClassName());
        return i;
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Launches the intent the activity started, turning a navigation check into the next
        // screen.
        return launch(type, started(from, type));
    }

    static JsonObject row(String table, String key, String value) {
        // A linear scan of a table in the server state; it returns the live object, so addProperty
        // on it changes what the server serves.
        for (JsonElement e : server.state().getAsJsonArray(table))
            if (value.equals(e.getAsJsonObject().get(key).getAsString())) return e.getAsJsonObject();
        // No match gives null; a record without the key fails with a NullPointerException.
        return null;
    }

    static ProductDetailActivity detail(String id) {
        ProductDetailActivity a = launch(ProductDetailActivity.class, new Intent().putExtra("id", id));
        // layout_ll becomes visible once the product has loaded.
        assertTrue(waitFor(() -> a.findViewById(R.id.layout_ll).getVisibility() == View.VISIBLE));
        return a;
    }

    /** Row i of a pull-to-refresh list as its adapter binds it. */
    static View listRow(Object in, int listId, int i) {
        ListView lv = (ListView) ((PullToRefreshListView) (in instanceof Activity ? ((Activity) in).findViewById(listId)
                : ((View) in).findViewById(listId))).getRefreshableView();
        // i counts data rows from 0, so the header count is added to reach the adapter position.
        return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
    }

    private static int rows(Activity a, int listId) {
        ListView lv = ((PullToRefreshListView) a.findViewById(listId)).getRefreshableView();
        // Adapter count minus header and footer rows gives just the data rows.
        return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    /** Drags a pull-to-refresh view down (or, scrolled to its end, up) past its loading layout and lets go. */
    private static void pull(PullToRefreshBase<?> view, boolean down) {
        // A pull up only loads more at the list's end, so the last item is selected first.
        if (!down) ((ListView) view.getRefreshableView()).setSelection(((ListView) view.getRefreshableView()).getCount() - 1);
        advance(100);
        // Sixteen events: DOWN at step 0, MOVE for steps 1 to 14 and UP at 15, y moving 30 px per
        // step up to step 14; a pull down goes from 100 to 520 and a pull up from 700 to 280.
        for (int i = 0; i <= 15; i++) {
            long t = SystemClock.uptimeMillis();
            MotionEvent e = MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : i == 15 ? MotionEvent.ACTION_UP
                    : MotionEvent.ACTION_MOVE, 50, down ? 100 + 30 * Math.min(i, 14) : 700 - 30 * Math.min(i, 14), 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
        // Lets the release animation run and the refresh start, then settle waits for its request.
        advance(1000);
        settle();
    }

    @Test
    public void productDetailShowsTheProductReloadsAndShares() {
        login(null);
        ProductDetailActivity a = detail("103");
        assertEquals("季季红1期", text(a, R.id.appTitle_txt));
        assertEquals("9.0", text(a, R.id.txt_num));
        assertEquals("+1.0", text(a, R.id.txt_increaserate));
        assertEquals(View.VISIBLE, a.findViewById(R.id.gift_txt).getVisibility());
        assertEquals("300,000.00元", text(a, R.id.txt_money_left));
        assertEquals("1000元", text(a, R.id.buy_min_txt));
        assertEquals("6个月", text(a, R.id.txt_xj));
        assertEquals("投资送好礼", text(a, R.id.activity_textView));
        assertEquals("立即购买", text(a, R.id.buyitnow));
        assertTrue(a.findViewById(R.id.buyitnow).isEnabled());

        // others buy meanwhile: a pull-down shows the new remaining amount
        row("products", "id", "103").addProperty("inboxtmp", "120000.00");
        pull((PullToRefreshBase<?>) a.findViewById(R.id.sview), true);
        await("180,000.00元", () -> text(a, R.id.txt_money_left));

        // Clears recorded shares so index 0 is the one this click makes, through item 1 of the
        // share dialog.
        UMSocialService.SHARED.clear();
        click(a.findViewById(R.id.right_btn));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("https://www.finance.example/debt/103", UMSocialService.SHARED.get(0).targetUrl);
        assertEquals("季季红1期", UMSocialService.SHARED.get(0).content);
    }

    @Test
    public void buyButtonFollowsTheProductState() {
        login(null);
        assertEquals("已售罄", text(detail("105"), R.id.buyitnow));
        assertEquals("还款中", text(detail("106"), R.id.buyitnow));
        ProductDetailActivity repaid = detail("107");
        assertEquals("已还款", text(repaid, R.id.buyitnow));
        assertEquals("到期时间：", text(repaid, R.id.time_style_textview));

        // newbie product: open to all until a user who has bought logs in
        ProductDetailActivity newbie = detail("101");
        assertEquals("立即购买", text(newbie, R.id.buyitnow));
        assertEquals("30天", text(newbie, R.id.txt_xj));
        assertEquals("5000元", text(newbie, R.id.new_buy_max_txt));
        // This user has already bought, so the newbie product is closed to them.
        login("13800000001");
        newbie = detail("101");
        assertEquals("仅限新手购买", text(newbie, R.id.buyitnow));
        assertFalse(newbie.findViewById(R.id.buyitnow).isEnabled());

        // not yet on sale: a countdown, which reloads the product when it runs out
        row("products", "id", "104").addProperty("start", System.currentTimeMillis() + 1500);
        ProductDetailActivity soon = detail("104");
        assertTrue(waitFor(() -> text(soon, R.id.buyitnow).startsWith("倒计时：0天0:0:")));
        assertFalse(soon.findViewById(R.id.buyitnow).isEnabled());
        assertTrue(waitFor(() -> soon.findViewById(R.id.buyitnow).isEnabled()));
        settle();
        assertEquals("立即购买", text(soon, R.id.buyitnow));
    }

    @Test
    public void buyGateAsksForLoginThenGoesOnToBuy() {
        login(null);
        // The controller is kept so the same screen can be stopped and restarted around the login,
        // as when coming back from the login screen.
        ActivityController<ProductDetailActivity> c =
                Robolectric.buildActivity(ProductDetailActivity.class, new Intent().putExtra("id", "102")).setup();
        ProductDetailActivity a = c.get();
        assertTrue(waitFor(() -> a.findViewById(R.id.buyitnow).isEnabled()));
        click(a.findViewById(R.id.buyitnow));
        started(a, LoginAndRegisterActivity.class);

        c.pause().stop();
        login("13800000001");
        // Back on the screen with a session, the pending buy goes on to the buy screen with
        // product 102.
        c.restart().start().resume();
        settle();
        assertEquals("102", ((ProjectDetailBean) started(a, BuyActivity.class).getSerializableExtra("project_bean")).getId());
    }

    @Test
    public void buyGateRules() {
        // not verified: the dialog leads to the identity screen
        login("13800000002");
        ProductDetailActivity a = detail("102");
        click(a.findViewById(R.id.buyitnow));
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.string_tuoguan), text(d, R.id.view_dialog_message));
        click(d.findViewById(R.id.view_dialog_confirm));
        started(a, IDCardVerifyActivity.class);

        // all reserved but not all paid: wait for the other buyers
        login("13800000001");
        row("products", "id", "102").addProperty("inboxtmp", "500000.00");
        a = detail("102");
        click(a.findViewById(R.id.buyitnow));
        assertEquals("正在等待其他用户付款，请您稍后再试！", ShadowToast.getTextOfLatestToast());
        // The toast is the only outcome: no screen was started.
        assertNull(nextStarted(a));
    }

    @Test
    public void buyGateAsksForTradePasswordThenCard() {
        // verified with a card but no trade password: the dialog leads to setting one
        server.user("13800000001").remove("#tradepwd");
        login("13800000001");
        ProductDetailActivity a = detail("102");
        click(a.findViewById(R.id.buyitnow));
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("请先设置交易密码", text(d, R.id.view_dialog_message));
        click(d.findViewById(R.id.view_dialog_confirm));
        started(a, SetTradePwdActivity.class);

        // no card either: the card comes first
        server.state().getAsJsonArray("cards").remove(row("cards", "#uid", "1"));
        login("13800000001");
        a = detail("102");
        click(a.findViewById(R.id.buyitnow));
        d = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.string_add_bankcard), text(d, R.id.view_dialog_message));
        click(d.findViewById(R.id.view_dialog_confirm));
        started(a, SetBankCardActivity.class);
    }

    @Test
    public void introTabsShowDescriptionRecordsPlanAndGuarantee() {
        // eleven more buyers: the records come in pages of ten
        for (int i = 0; i < 11; i++) {
            JsonObject b = new JsonObject();
            for (String[] kv : new String[][]{{"id", "9" + i}, {"#uid", "3"}, {"debtid", "102"}, {"amount", "1000.00"}, {"state", "1"}})
                b.addProperty(kv[0], kv[1]);
            b.addProperty("date", System.currentTimeMillis() - 3600000L * (i + 1));
            server.state().getAsJsonArray("buys").add(b);
        }
        login(null);
        ProductDetailActivity a = detail("102");
        click(a.findViewById(R.id.guomaijilu));
        ProductIntroActivity intro = next(a, ProductIntroActivity.class);
        // The first page holds 10 rows, the first of them one of the added 1,000.00 buys.
        await("10", () -> "" + rows(intro, R.id.buy_record_listview));
        assertEquals("1,000.00", text(listRow(intro, R.id.buy_record_listview, 0), R.id.left_top));
        assertEquals("138****0003", text(listRow(intro, R.id.buy_record_listview, 0), R.id.left_bottom));
        // The pull up loads the second page: all 13 rows, the last being the earlier 10,000.00
        // buy.
        pull((PullToRefreshBase<?>) intro.findViewById(R.id.buy_record_listview), false);
        await("13", () -> "" + rows(intro, R.id.buy_record_listview));
        assertEquals("10,000.00", text(listRow(intro, R.id.buy_record_listview, 12), R.id.left_top));

        click(intro.findViewById(R.id.linearlayout2));
        // The repayment tab lists three installments, the first numbered (1/3).
        await("3", () -> "" + rows(intro, R.id.return_record_listview));
        View first = listRow(intro, R.id.return_record_listview, 0);
        assertEquals("(1/3)", text(first, R.id.seq_textview));
        first.findViewById(R.id.layout_bg).performClick();
        assertNotNull(started(intro, BackPlanDetailActivity.class).getSerializableExtra("bean"));

        click(intro.findViewById(R.id.linearlayout0));
        // The description tab loads its help page into webview0, the guarantee tab its page into
        // webview1.
        assertTrue(shadowOf((WebView) intro.findViewById(R.id.webview0)).getLastLoadedUrl().endsWith("help?code=pd-desc"));
        click(intro.findViewById(R.id.linearlayout3));
        assertTrue(shadowOf((WebView) intro.findViewById(R.id.webview1)).getLastLoadedUrl().endsWith("help?code=m-help"));

        // a product without a guarantee page has no such tab
        ProductDetailActivity other = detail("104");
        click(other.findViewById(R.id.xiangmujieshao));
        assertEquals(View.GONE, next(other, ProductIntroActivity.class).findViewById(R.id.linearlayout3).getVisibility());
    }

    @Test
    public void calculateInterestByMonthsAndDays() {
        // months: amount * rate * months / 12
        assertEquals(225.0f, ProductDetailActivity.calculateInterest("32", "", "3", "0.09", "10000"), 0.001f);
        // days: amount * rate * days / 365, rounded to cents
        assertEquals(82.19f, ProductDetailActivity.calculateInterest("31", "7", "30", "0.1", "10000"), 0.001f);
        assertEquals(82.19f, ProductDetailActivity.calculateInterest("31", "20", "30", "0.1", "10000"), 0.001f);
        // type 20 over 45 days: month by month, each rounded, so within cents of the whole term
        assertEquals(295.89f, ProductDetailActivity.calculateInterest("31", "20", "90", "0.12", "10000"), 0.02f);
    }
}
