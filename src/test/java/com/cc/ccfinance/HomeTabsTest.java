package com.cc.ccfinance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.ui.MainActivity;
import com.cc.ccfinance.ui.account.CreateGesturePasswordActivity;
import com.cc.ccfinance.ui.account.CreditActivity;
import com.cc.ccfinance.ui.account.IntegrationActivity;
import com.cc.ccfinance.ui.account.InvestmentActivity;
import com.cc.ccfinance.ui.account.ManageMoneyActivity;
import com.cc.ccfinance.ui.account.MessageListActivity;
import com.cc.ccfinance.ui.account.MoneyFlowingWaterActivity;
import com.cc.ccfinance.ui.account.MyReturnedMoneyActivity;
import com.cc.ccfinance.ui.account.RedPacketDetailActivity;
import com.cc.ccfinance.ui.account.SettingMainActivity;
import com.cc.ccfinance.ui.account.SetttingAutoPurActivity;
import com.cc.ccfinance.ui.account.ToolActivity;
import com.cc.ccfinance.ui.account.WonderfulActivity;
import com.cc.ccfinance.ui.account.input.AdviseActivity;
import com.cc.ccfinance.ui.account.input.LoginAndRegisterActivity;
import com.cc.ccfinance.ui.account.verify.IDCardVerifyActivity;
import com.cc.ccfinance.ui.home.AccountFragment;
import com.cc.ccfinance.ui.home.MainRecommendFragment;
import com.cc.ccfinance.ui.more.AboutUsActivity;
import com.cc.ccfinance.ui.more.InviteActivity;
import com.cc.ccfinance.ui.more.NewActActivity;
import com.cc.ccfinance.ui.product.ProductDetailActivity;
import com.cc.ccfinance.utils.BrowserActivity;
import com.cc.ccfinance.utils.NumberUtils;
import com.cc.ccfinance.utils.SharePrefsUtil;
import com.cc.ccfinance.view.BaseDialog2;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshListView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.umeng.socialize.controller.UMSocialService;

import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs of the main screen's four tabs: recommend, list, discover and account. */
public class HomeTabsTest extends AppTest {

    private Context app;

    @Before
    public void clean() {
        app = RuntimeEnvironment.getApplication();
        UserInfo.doAfterLogout(app);
        CCApp.imageLoader = null;
        MainActivity.pendingTab = -1;
        MainActivity.hasNewActivity = MainActivity.hasNewMessage = false;
        UMSocialService.SHARED.clear();
    }

    private void login(String mobile) {
        UserInfo.sessionId = server.login(mobile);
        UserInfo.doAlfterLogin(app, mobile);
    }

    /** Marks today's dialog chain as done, so that no popup covers the screen under test. */
    private void quietChain(String mobile) {
        String today = NumberUtils.formatDate(System.currentTimeMillis());
        for (String key : new String[] {"appdownloadDateSaved", "popupDialogOpenDate", "bonusExpiredDialogOpenDate"}) SharePrefsUtil.put(app, key, today);
        SharePrefsUtil.put(app, "withdrawTicketsRemind" + mobile, NumberUtils.formatDay(System.currentTimeMillis()));
    }

    private MainActivity main(int tab) {
        MainActivity.pendingTab = tab;
        MainActivity main = launch(MainActivity.class, new Intent());
        quiet();
        return main;
    }

    /** Waits until no background task runs and the main looper has been quiet a while. */
    private static void quiet() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int i = 0; i < 20 && (i == 0 || pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()); i++) settle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** The screen the tap opened (its class), after the tasks it started have answered. */
    private static Class<?> opens(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        quiet();
        Intent next = nextStarted(a);
        return next == null || next.getComponent() == null ? null : Class.forName(next.getComponent().getClassName());
    }

    /** A finger drag on a pull-to-refresh view: down pulls from the top, up from the bottom. */
    private static void pull(View v, boolean down) {
        long t = SystemClock.uptimeMillis();
        float from = down ? 5 : v.getHeight() - 5, step = down ? 40 : -40;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, from, 0));
        for (int i = 1; i <= 12; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 20, from + step * i, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 13, MotionEvent.ACTION_UP, 20, from + step * 12, 0));
        advance(1000);
        quiet();
    }

    /** The dialog of the app's own kind shown last (loading dialogs left out). */
    private static Dialog dialog() {
        Dialog last = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof BaseDialog2) last = d;
        return last;
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    private static int recommended(Activity a) {
        return ((RecyclerView) a.findViewById(R.id.recommend_recyclerview)).getAdapter().getItemCount();
    }

    private static JsonObject row(String table, String key, String value) {
        for (JsonElement e : server.state().getAsJsonArray(table))
            if (value.equals(e.getAsJsonObject().get(key).getAsString())) return e.getAsJsonObject();
        return null;
    }

    @Test
    public void recommendTabShowsStatisticsBannerProductsAndActivityImage() throws Exception {
        MainActivity main = main(0);
        assertEquals("37,000.00元", text(main, R.id.total_invest_textview));
        assertEquals("3人", text(main, R.id.register_amount_textview));
        RecyclerView cards = main.findViewById(R.id.recommend_recyclerview);
        assertEquals(3, cards.getAdapter().getItemCount());
        RecyclerView.ViewHolder card = cards.getAdapter().createViewHolder(cards, 0);
        cards.getAdapter().bindViewHolder(card, 0);
        assertEquals("30天期限，100元起购", ((TextView) card.itemView.findViewById(R.id.limit_textview)).getText().toString());
        card.itemView.findViewById(R.id.item_linearlayout).performClick();
        Intent detail = nextStarted(main);
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("id"));

        ViewPager pages = find(main.findViewById(R.id.convenientBanner), ViewPager.class);
        assertEquals(2, pages.getAdapter().getCount());
        pages.getChildAt(0).performClick();
        assertEquals(BrowserActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        View suspend = main.findViewById(R.id.recommend_suspend_imageview);
        assertEquals(View.VISIBLE, suspend.getVisibility());
        suspend.performClick();
        assertTrue(nextStarted(main).getStringExtra("url").contains("code=m-integralrule"));

        assertEquals(InvestmentActivity.class, opens(main, R.id.invest_linealayout));
        assertEquals("logged out", LoginAndRegisterActivity.class, opens(main, R.id.invite_linearlayout));
        assertEquals(LoginAndRegisterActivity.class, opens(main, R.id.debate_linearlayout));
    }

    @Test
    public void updateDialogWhenTheServerHasAnotherVersion() {
        server.state().getAsJsonObject("app").addProperty("v", "9.9.9");
        main(0);
        Dialog update = dialog();
        assertEquals("最新版本9.9.9，是否安装？", text(update, R.id.view_dialog_message));
        update.findViewById(R.id.view_dialog_cancel).performClick();
        quiet();
        Dialog popup = dialog();
        assertEquals("declining hands on to the activity popup", "投资送好礼", text(popup, R.id.view_dialog_title));
        main(0);
        assertSame("once a day", popup, dialog());
    }

    @Test
    public void dailyChainShowsEachStepOnceADay() {
        login("13800000001");
        MainActivity main = main(0);
        Dialog popup = dialog();
        assertEquals("投资送好礼", text(popup, R.id.view_dialog_title));
        popup.findViewById(R.id.view_dialog_confirm).performClick();
        assertTrue(nextStarted(main).getDataString().contains("code=m-activity"));

        main(0);
        Dialog notice = dialog();
        assertEquals("您有1个红包将在3天内过期，请尽快使用", text(notice, R.id.view_dialog_message));
        notice.findViewById(R.id.view_dialog_confirm).performClick();

        main = main(0);
        Dialog ticket = dialog();
        assertEquals("恭喜您获得免费提现券3张，请尽快领取！", text(ticket, R.id.view_dialog_message));
        ticket.findViewById(R.id.view_dialog_cancel).performClick();
        quiet();
        Intent packets = nextStarted(main);
        assertEquals(RedPacketDetailActivity.class.getName(), packets.getComponent().getClassName());
        assertEquals(1, packets.getIntExtra("index", 0));

        main(0);
        assertSame(ticket, dialog());
    }

    @Test
    public void loggedInFiguresAndSignIn() throws Exception {
        login("13800000001");
        quietChain("13800000001");
        MainActivity main = main(0);
        assertEquals("5个", text(main, R.id.hongbao_amount_textview));
        assertEquals("还未满额哟", text(main, R.id.invest_tip_textview));
        assertEquals("今日未签", text(main, R.id.sign_textview));
        JsonObject buy = row("buys", "id", "301").deepCopy();
        buy.addProperty("id", "399");
        buy.addProperty("amount", "100000.00");
        buy.addProperty("date", System.currentTimeMillis());
        server.state().getAsJsonArray("buys").add(buy);

        assertEquals(IntegrationActivity.class, opens(main, R.id.register_linearlayout));
        assertEquals("恭喜您，连续签到3天，积分+5", ShadowToast.getTextOfLatestToast());
        assertEquals("205", server.user("13800000001").get("integral").getAsString());
        assertEquals(InviteActivity.class, opens(main, R.id.invite_linearlayout));
        assertEquals(RedPacketDetailActivity.class, opens(main, R.id.debate_linearlayout));

        main = main(0);
        assertEquals("本月已满额", text(main, R.id.invest_tip_textview));
    }

    @Test
    public void pullDownAndLoginBroadcastReloadTheRecommendations() {
        MainActivity main = main(0);
        assertEquals(3, recommended(main));
        row("products", "id", "103").remove("#recommend");
        pull(main.findViewById(R.id.recommend_scrollview), true);
        assertEquals(2, recommended(main));
        row("products", "id", "102").remove("#recommend");
        app.sendBroadcast(new Intent(MainRecommendFragment.reloadAction));
        quiet();
        assertEquals(1, recommended(main));
    }

    @Test
    public void listTabPagesProductsAndOpensOne() {
        MainActivity main = main(1);
        PullToRefreshListView list = main.findViewById(R.id.jl_listview);
        ListView rows = list.getRefreshableView();
        assertTrue(waitFor(() -> rows.getAdapter() != null));
        int extra = rows.getHeaderViewsCount() + rows.getFooterViewsCount();
        assertEquals(7, rows.getAdapter().getCount() - extra);
        for (int i = 0; i < 5; i++) {
            JsonObject p = row("products", "id", "102").deepCopy();
            p.addProperty("id", "20" + i);
            server.state().getAsJsonArray("products").add(p);
        }
        rows.scrollListBy(-100); // out of touch mode the list keeps row 1 selected, 1 px below its empty header
        advance(100);
        pull(list, true);
        assertEquals("page 1 again", 10, rows.getAdapter().getCount() - extra);
        rows.setSelection(rows.getCount() - 1);
        advance(100);
        pull(list, false);
        assertEquals("page 2 added", 12, rows.getAdapter().getCount() - extra);
        rows.performItemClick(null, rows.getHeaderViewsCount() + 1, 0);
        Intent detail = nextStarted(main);
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("102", detail.getStringExtra("id"));
    }

    @Test
    public void discoverEntriesShareAndPointsMall() throws Exception {
        login("13800000001");
        quietChain("13800000001");
        MainActivity main = main(2);
        Class<?>[] screens = {NewActActivity.class, AboutUsActivity.class, BrowserActivity.class, AdviseActivity.class,
                InvestmentActivity.class, InvestmentActivity.class, WonderfulActivity.class, ToolActivity.class};
        int[] ids = {R.id.product_preview_linearlayout, R.id.about_linearlayout, R.id.help_linearlayout, R.id.suggest_linearlayout,
                R.id.fullamount_layout, R.id.rank_layout, R.id.activity_layout, R.id.tool_linearlayout};
        for (int i = 0; i < ids.length; i++) assertEquals(screens[i], opens(main, ids[i]));
        main.findViewById(R.id.contact_service_linearlayout).performClick();
        assertEquals(Intent.ACTION_CALL, nextStarted(main).getAction());

        Intent mall = null;
        main.findViewById(R.id.integral_layout).performClick();
        quiet();
        mall = nextStarted(main);
        assertEquals(CreditActivity.class.getName(), mall.getComponent().getClassName());
        assertTrue(mall.getStringExtra("url").contains("api/duiba?uid=1"));

        main.findViewById(R.id.right_btn).performClick();
        quiet();
        AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(panel).clickOnItem(0);
        assertTrue(UMSocialService.SHARED.get(0).content.startsWith("安全稳健的理财平台"));
    }

    @Test
    public void discoverRedDotsFollowNewActivitiesAndNotices() {
        quietChain("");
        MainActivity main = main(2);
        View activityTip = main.findViewById(R.id.activity_tip_imageview), noticeTip = main.findViewById(R.id.product_tip_imageview);
        main.findViewById(R.id.radio_recommend).performClick();
        main.findViewById(R.id.radio_help).performClick(); // the second visit checks the server
        quiet();
        assertEquals(View.VISIBLE, activityTip.getVisibility());
        assertEquals(View.VISIBLE, noticeTip.getVisibility());

        long latest = 0, sys = 0, prod = 0;
        for (JsonElement a : server.state().getAsJsonArray("activities")) latest = Math.max(latest, a.getAsJsonObject().get("timestamp").getAsLong());
        for (JsonElement e : server.state().getAsJsonArray("sections")) {
            JsonObject o = e.getAsJsonObject();
            if ("pub-website".equals(o.get("#code").getAsString())) sys = Math.max(sys, o.get("timestamp").getAsLong());
            if ("pub-prod".equals(o.get("#code").getAsString())) prod = Math.max(prod, o.get("timestamp").getAsLong());
        }
        SharePrefsUtil.put(app, "savedLatestActivityTime", latest);
        SharePrefsUtil.put(app, "SysReadDate", sys);
        SharePrefsUtil.put(app, "ProductReadDate", prod);
        main.findViewById(R.id.radio_recommend).performClick();
        main.findViewById(R.id.radio_help).performClick();
        quiet();
        assertEquals(View.GONE, activityTip.getVisibility());
        assertEquals(View.GONE, noticeTip.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tip_imageview2).getVisibility());
    }

    @Test
    public void accountTabLoggedOutShowsDashesAndLogin() throws Exception {
        MainActivity main = main(3);
        assertEquals("-", text(main, R.id.balance_txt));
        assertEquals("登录/注册", text(main, R.id.welcome_textview));
        assertEquals(LoginAndRegisterActivity.class, opens(main, R.id.login_btn));
        assertEquals(LoginAndRegisterActivity.class, opens(main, R.id.yue_layout));
    }

    @Test
    public void accountTabShowsFiguresOpensEntriesAndReloadsAfterAPurchase() throws Exception {
        login("13800000001");
        quietChain("13800000001");
        MainActivity main = main(3);
        Dialog gesture = dialog();
        assertEquals("开启手势验证，登录更安全", text(gesture, R.id.view_dialog_message));
        gesture.findViewById(R.id.view_dialog_confirm).performClick();
        assertEquals(CreateGesturePasswordActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        assertEquals("50,000.00", text(main, R.id.balance_txt));
        assertEquals("200", text(main, R.id.TextView03));
        assertEquals("未开启", text(main, R.id.auto_txt));
        assertEquals("5个", text(main, R.id.TextView01));
        assertEquals("2个", text(main, R.id.textView2));
        assertEquals("2", text(main, R.id.num_txt));
        Class<?>[] screens = {MyReturnedMoneyActivity.class, MoneyFlowingWaterActivity.class, ManageMoneyActivity.class,
                RedPacketDetailActivity.class, IntegrationActivity.class, SetttingAutoPurActivity.class, SettingMainActivity.class,
                MessageListActivity.class};
        int[] ids = {R.id.daishou_layout, R.id.yue_layout, R.id.leiji_layout, R.id.fuli_layout, R.id.jifen_layout,
                R.id.autopur_layout, R.id.right_btn, R.id.back_rlt};
        for (int i = 0; i < ids.length; i++) assertEquals(screens[i], opens(main, ids[i]));

        server.user("13800000001").addProperty("balance2", "48000.00");
        app.sendBroadcast(new Intent(AccountFragment.ACTION_UPDATE_USER_INFO));
        assertTrue(waitFor(() -> "48,000.00".equals(text(main, R.id.balance_txt))));
        server.user("13800000001").addProperty("integral", "300");
        pull(main.findViewById(R.id.scrollview_account), true);
        assertEquals("300", text(main, R.id.TextView03));
        main(3);
        assertSame("the gesture prompt shows once", gesture, dialog());
    }

    @Test
    public void autoPurchaseAsksAnUnverifiedUserToVerifyFirst() throws Exception {
        login("13800000002");
        quietChain("13800000002");
        app.getSharedPreferences(CCApp.gesturePrefKey, 0).edit().putString("13800000002", "0124").commit();
        MainActivity main = main(3);
        Dialog before = dialog();
        main.findViewById(R.id.autopur_layout).performClick();
        Dialog verify = dialog();
        assertNotSame(before, verify);
        assertEquals(app.getString(R.string.string_tuoguan), text(verify, R.id.view_dialog_message));
        verify.findViewById(R.id.view_dialog_confirm).performClick();
        assertEquals(IDCardVerifyActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }
}
