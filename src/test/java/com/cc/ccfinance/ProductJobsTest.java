package com.cc.ccfinance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cc.ccfinance.asynctask.GetInfoAsyncTask;
import com.cc.ccfinance.entity.CreditorPlanBean;
import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.ui.account.BackPlanDetailActivity;
import com.cc.ccfinance.ui.account.input.LoginAndRegisterActivity;
import com.cc.ccfinance.ui.account.verify.IDCardVerifyActivity;
import com.cc.ccfinance.ui.product.BuyActivity;
import com.cc.ccfinance.ui.product.ProductDetailActivity;
import com.cc.ccfinance.ui.product.ProductIntroActivity;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshBase;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshListView;
import com.google.gson.JsonObject;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs of the product detail screen, its buy gate and the intro tabs, against the stand-in server. */
public class ProductJobsTest extends AppTest {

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

    private static void logout() {
        UserInfo.doAfterLogout(RuntimeEnvironment.getApplication());
    }

    private static ProductDetailActivity detail(String id) {
        ProductDetailActivity a = launch(ProductDetailActivity.class, new Intent().putExtra("id", id));
        assertTrue(waitFor(() -> a.findViewById(R.id.layout_ll).getVisibility() == View.VISIBLE));
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(View v) {
        v.performClick();
        settle();
    }

    private static JsonObject product(String id) {
        for (com.google.gson.JsonElement e : server.state().getAsJsonArray("products"))
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) return e.getAsJsonObject();
        throw new AssertionError(id);
    }

    /** Drags a pull-to-refresh view down (or, scrolled to its end, up) past its loading layout and lets go. */
    private static void pull(PullToRefreshBase<?> view, boolean down) {
        if (!down) {
            ListView lv = (ListView) view.getRefreshableView();
            lv.setSelection(lv.getCount() - 1);
            advance(100);
        }
        int from = down ? 100 : 700, step = down ? 30 : -30;
        touch(view, MotionEvent.ACTION_DOWN, from);
        for (int i = 1; i <= 14; i++) touch(view, MotionEvent.ACTION_MOVE, from + i * step);
        touch(view, MotionEvent.ACTION_UP, from + 14 * step);
        advance(1000);
        settle();
    }

    private static void touch(View view, int action, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, 50, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    /** The texts of one list row, as the list's adapter binds it. */
    private static String row(PullToRefreshListView list, int position, int textId) {
        ListView lv = list.getRefreshableView();
        ListAdapter adapter = lv.getAdapter();
        View row = adapter.getView(position + lv.getHeaderViewsCount(), null, lv);
        return ((TextView) row.findViewById(textId)).getText().toString();
    }

    private static int rows(PullToRefreshListView list) {
        ListView lv = list.getRefreshableView();
        return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    @Test
    public void productDetailShowsTheProductReloadsAndShares() {
        logout();
        ProductDetailActivity a = detail("103");
        assertEquals("季季红1期", text(a, R.id.appTitle_txt));
        assertEquals("9.0", text(a, R.id.txt_num));
        assertEquals("+1.0", text(a, R.id.txt_increaserate));
        assertEquals(View.VISIBLE, a.findViewById(R.id.bonus_tag_txt).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.gift_txt).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.new_flag).getVisibility());
        assertEquals("300,000.00元", text(a, R.id.txt_price));
        assertEquals("300,000.00元", text(a, R.id.txt_money_left));
        assertEquals("1000元", text(a, R.id.buy_min_txt));
        assertEquals("6个月", text(a, R.id.txt_xj));
        assertEquals("满标计息", text(a, R.id.project_jxfs_txt));
        assertEquals("开始时间：", text(a, R.id.time_style_textview));
        assertEquals("投资送好礼", text(a, R.id.activity_textView));
        assertEquals("立即购买", text(a, R.id.buyitnow));
        assertTrue(a.findViewById(R.id.buyitnow).isEnabled());

        // others buy meanwhile: a pull-down shows the new remaining amount
        product("103").addProperty("inbox", "100000.00");
        product("103").addProperty("inboxtmp", "120000.00");
        pull((PullToRefreshBase<?>) a.findViewById(R.id.sview), true);
        await("180,000.00元", () -> text(a, R.id.txt_money_left));

        UMSocialService.SHARED.clear();
        click(a.findViewById(R.id.right_btn));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        UMSocialService.ShareRecord shared = UMSocialService.SHARED.get(0);
        assertEquals("https://www.finance.example/debt/103", shared.targetUrl);
        assertEquals("季季红1期", shared.content);
    }

    @Test
    public void buyButtonFollowsTheProductState() {
        logout();
        assertEquals("已售罄", text(detail("105"), R.id.buyitnow));
        assertEquals("还款中", text(detail("106"), R.id.buyitnow));
        ProductDetailActivity repaid = detail("107");
        assertEquals("已还款", text(repaid, R.id.buyitnow));
        assertFalse(repaid.findViewById(R.id.buyitnow).isEnabled());
        assertEquals("到期时间：", text(repaid, R.id.time_style_textview));

        // newbie product: open to all until a user who has bought logs in
        ProductDetailActivity newbie = detail("101");
        assertEquals("立即购买", text(newbie, R.id.buyitnow));
        assertEquals("30天", text(newbie, R.id.txt_xj));
        assertEquals("5000元", text(newbie, R.id.new_buy_max_txt));
        assertEquals(View.VISIBLE, newbie.findViewById(R.id.new_flag).getVisibility());
        login("13800000001");
        newbie = detail("101");
        assertEquals("仅限新手购买", text(newbie, R.id.buyitnow));
        assertFalse(newbie.findViewById(R.id.buyitnow).isEnabled());

        // not yet on sale: a countdown, which reloads the product when it runs out
        product("104").addProperty("start", System.currentTimeMillis() + 1500);
        ProductDetailActivity soon = detail("104");
        assertTrue(waitFor(() -> text(soon, R.id.buyitnow).startsWith("倒计时：0天0:0:")));
        assertFalse(soon.findViewById(R.id.buyitnow).isEnabled());
        assertTrue(waitFor(() -> soon.findViewById(R.id.buyitnow).isEnabled()));
        settle();
        assertEquals("立即购买", text(soon, R.id.buyitnow));
        soon.finish();
    }

    @Test
    public void buyGateAsksForLoginThenGoesOnToBuy() {
        logout();
        ActivityController<ProductDetailActivity> c =
                Robolectric.buildActivity(ProductDetailActivity.class, new Intent().putExtra("id", "102")).setup();
        settle();
        ProductDetailActivity a = c.get();
        click(a.findViewById(R.id.buyitnow));
        assertEquals(LoginAndRegisterActivity.class.getName(), nextStarted(a).getComponent().getClassName());

        c.pause().stop();
        login("13800000001");
        c.restart().start().resume();
        settle();
        Intent buy = nextStarted(a);
        assertEquals(BuyActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("102", ((com.cc.ccfinance.entity.ProjectDetailBean) buy.getSerializableExtra("project_bean")).getId());
    }

    @Test
    public void buyGateRules() {
        // not verified: the dialog leads to the identity screen
        login("13800000002");
        ProductDetailActivity a = detail("102");
        click(a.findViewById(R.id.buyitnow));
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.string_tuoguan), ((TextView) d.findViewById(R.id.view_dialog_message)).getText().toString());
        assertEquals("认证", ((TextView) d.findViewById(R.id.view_dialog_confirm)).getText().toString());
        click(d.findViewById(R.id.view_dialog_confirm));
        assertEquals(IDCardVerifyActivity.class.getName(), nextStarted(a).getComponent().getClassName());

        // all reserved but not all paid: wait for the other buyers
        login("13800000001");
        product("102").addProperty("inboxtmp", "500000.00");
        a = detail("102");
        click(a.findViewById(R.id.buyitnow));
        assertEquals("正在等待其他用户付款，请您稍后再试！", ShadowToast.getTextOfLatestToast());
        assertEquals(null, nextStarted(a));
    }

    @Test
    public void introTabsShowDescriptionRecordsPlanAndGuarantee() {
        // twelve buyers so far: the records page in tens
        for (int i = 0; i < 11; i++) {
            JsonObject b = new JsonObject();
            b.addProperty("id", "9" + i);
            b.addProperty("#uid", "3");
            b.addProperty("debtid", "102");
            b.addProperty("amount", "1000.00");
            b.addProperty("date", System.currentTimeMillis() - 3600000L * (i + 1));
            b.addProperty("state", "1");
            server.state().getAsJsonArray("buys").add(b);
        }
        logout();
        ProductDetailActivity a = detail("102");
        click(a.findViewById(R.id.guomaijilu));
        ProductIntroActivity intro = launch(ProductIntroActivity.class, nextStarted(a));
        assertEquals("月月盈1期", text(intro, R.id.appTitle_txt));
        PullToRefreshListView records = (PullToRefreshListView) intro.findViewById(R.id.buy_record_listview);
        assertEquals(View.VISIBLE, records.getVisibility());
        await("10", () -> "" + rows(records));
        assertEquals("1,000.00", row(records, 0, R.id.left_top));
        assertEquals("138****0003", row(records, 0, R.id.left_bottom));
        pull(records, false);
        await("13", () -> "" + rows(records));
        assertEquals("10,000.00", row(records, 12, R.id.left_top));

        click(intro.findViewById(R.id.linearlayout2));
        PullToRefreshListView plan = (PullToRefreshListView) intro.findViewById(R.id.return_record_listview);
        await("3", () -> "" + rows(plan));
        assertEquals("(1/3)", row(plan, 0, R.id.seq_textview));
        assertEquals("待回款", row(plan, 0, R.id.state_textview));
        ListView lv = plan.getRefreshableView();
        View first = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
        first.findViewById(R.id.layout_bg).performClick();
        Intent planDetail = nextStarted(intro);
        assertEquals(BackPlanDetailActivity.class.getName(), planDetail.getComponent().getClassName());
        assertNotNull((CreditorPlanBean) planDetail.getSerializableExtra("bean"));

        click(intro.findViewById(R.id.linearlayout0));
        assertTrue(shadowOf((WebView) intro.findViewById(R.id.webview0)).getLastLoadedUrl().endsWith("help?code=pd-desc"));
        click(intro.findViewById(R.id.linearlayout3));
        assertTrue(shadowOf((WebView) intro.findViewById(R.id.webview1)).getLastLoadedUrl().endsWith("help?code=m-help"));

        // a product without a guarantee page has no such tab
        ProductDetailActivity other = detail("104");
        click(other.findViewById(R.id.xiangmujieshao));
        ProductIntroActivity intro2 = launch(ProductIntroActivity.class, nextStarted(other));
        assertEquals(View.GONE, intro2.findViewById(R.id.linearlayout3).getVisibility());
    }

    @Test
    public void calculateInterestByMonthsAndDays() {
        // months: amount * rate * months / 12
        assertEquals(225.0f, ProductDetailActivity.calculateInterest("32", "", "3", "0.09", "10000"), 0.001f);
        // days: amount * rate * days / 365, rounded to cents
        assertEquals(82.19f, ProductDetailActivity.calculateInterest("31", "7", "30", "0.1", "10000"), 0.001f);
        assertEquals(82.19f, ProductDetailActivity.calculateInterest("31", "20", "30", "0.1", "10000"), 0.001f);
        // type 20 over 45 days: month by month, each rounded, so within cents of the simple sum
        float byMonth = ProductDetailActivity.calculateInterest("31", "20", "90", "0.12", "10000");
        assertEquals(295.89f, byMonth, 0.02f);
        assertEquals(0f, ProductDetailActivity.calculateInterest("32", "", "3", "0.09", "0"), 0.001f);
    }
}
