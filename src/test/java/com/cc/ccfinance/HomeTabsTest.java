/*
 * Drives MainActivity's four tabs under Robolectric against the in-test server, checking shown
 * texts, the screens each tap starts, the once-a-day dialog chain and the reloads. Each test
 * starts from clean(), which logs out and resets the static flags and the recorded shares. A test
 * may then log in with login() and silence the popup chain with quietChain() before main(tab)
 * launches a fresh activity on the chosen tab. Helpers read texts by id, tap views in id/screen
 * pairs with opens(), fake finger drags with pull() and pick the app's last BaseDialog2. Tests
 * change server.state() rows in place, so a later launch, pull or broadcast reads the changed
 * data.
 */
package com.cc.ccfinance;

import static org.junit.Assert.*;
import static com.cc.ccfinance.ProductJobsTest.row;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.ui.MainActivity;
import com.cc.ccfinance.ui.account.*;
import com.cc.ccfinance.ui.account.input.AdviseActivity;
import com.cc.ccfinance.ui.account.input.LoginAndRegisterActivity;
import com.cc.ccfinance.ui.account.verify.IDCardVerifyActivity;
import com.cc.ccfinance.ui.home.*;
import com.cc.ccfinance.ui.more.*;
import com.cc.ccfinance.ui.product.ProductDetailActivity;
import com.cc.ccfinance.utils.*;
import com.cc.ccfinance.view.BaseDialog2;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshListView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs of the main screen's four tabs: recommend, list, discover and account. */
public class HomeTabsTest extends AppTest {

    /**
     * Mobile number the logged-in tests sign in with; server.user(ZHANG) reads and changes that
     * user's record on the server.
     */
    private static final String ZHANG = "13800000001";
    /**
     * Set again before every test, because Robolectric gives each test a new application instance.
     */
    private Context app;

    /**
     * All of the state reset here lives in static fields, which outlive one test, so without this
     * a login, a database handle or a new-content flag would leak into the next test.
     */
    @Before
    public void clean() {
        app = RuntimeEnvironment.getApplication();
        // Logs out first, so a session saved by an earlier test's login() cannot make this test
        // start logged in.
        UserInfo.doAfterLogout(app);
        // The static handle would otherwise still point at a database opened by the previous
        // test's application.
        CCApp.db = null;
        MainActivity.hasNewActivity = MainActivity.hasNewMessage = false;
        // Cleared so that discoverEntriesShareAndPointsMall can read the share it made at index 0.
        UMSocialService.SHARED.clear();
    }

    /** As the login screen leaves it: a session from the server, name and session saved. */
    private void login(String mobile) {
        // The session must be set before doAlfterLogin, which saves both the name and the session.
        UserInfo.sessionId = server.login(mobile);
        UserInfo.doAlfterLogin(app, mobile);
    }

    /** Marks today's dialog chain as done, so that no popup covers the screen under test. */
    private void quietChain(String mobile) {
        // The popup, expired-bonus and download dialogs are treated as shown once their key holds
        // today's date, so writing today under each key skips them.
        String today = NumberUtils.formatDate(System.currentTimeMillis());
        for (String key : new String[] {"appdownloadDateSaved", "popupDialogOpenDate", "bonusExpiredDialogOpenDate"}) SharePrefsUtil.put(app, key, today);
        // The withdraw-ticket reminder key carries the mobile, so it is kept per user, and it
        // takes formatDay rather than formatDate; with an empty mobile, as in the red-dot test,
        // the key is just "withdrawTicketsRemind".
        SharePrefsUtil.put(app, "withdrawTicketsRemind" + mobile, NumberUtils.formatDay(System.currentTimeMillis()));
    }

    /**
     * Each call builds a new MainActivity, which is how tests stand for reopening the app; the tab
     * goes through a static field rather than the intent, so it has to be set before launch.
     */
    private static MainActivity main(int tab) {
        MainActivity.pendingTab = tab;
        return launch(MainActivity.class, new Intent());
    }

    /**
     * Casts to TextView, so an id that names some other view throws ClassCastException.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Searches from the decor view, so ids inside the tabs' fragments are found too.
     */
    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Taps each view and checks the screen it opens, after the tasks it started have answered. */
    private static void opens(Activity a, Object... idsAndScreens) {
        for (int i = 0; i < idsAndScreens.length; i += 2) {
            a.findViewById((Integer) idsAndScreens[i]).performClick();
            settle();
            Intent next = nextStarted(a);
            // When nothing was started the expected name is compared with null, so the failure
            // message shows the class that was wanted instead of a NullPointerException.
            assertEquals(((Class<?>) idsAndScreens[i + 1]).getName(), next == null ? null : next.getComponent().getClassName());
        }
    }

    /** A finger drag on a pull-to-refresh view: down pulls from the top, up from the bottom. */
    private static void pull(View v, boolean down) {
        long t = SystemClock.uptimeMillis();
        // A pull from the top starts 5 px below it and moves down; a pull from the bottom starts 5
        // px above it and moves up.
        float from = down ? 5 : v.getHeight() - 5, step = down ? 40 : -40;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, from, 0));
        // Twelve moves of 40 px, one millisecond apart, drag 480 px in all: from y=5 to y=485
        // going down, or from height-5 to height-485 going up.
        for (int i = 1; i <= 12; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 20, from + step * i, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 13, MotionEvent.ACTION_UP, 20, from + step * 12, 0));
        // Moves the clock on so the release can finish before settle() lets the reload it started
        // answer.
        advance(1000);
        settle();
    }

    /** The app's own dialog shown last (loading dialogs left out). */
    private static Dialog dialog() {
        Dialog last = null;
        // Only BaseDialog2 instances count, and the shown list keeps its order, so the last match
        // is the newest. With none shown the result is null, as
        // autoPurchaseAsksAnUnverifiedUserToVerifyFirst expects.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof BaseDialog2) last = d;
        return last;
    }

    private static String message(Dialog d) {
        return text(d.getWindow().getDecorView(), R.id.view_dialog_message);
    }

    private static String title(Dialog d) {
        return text(d.getWindow().getDecorView(), R.id.view_dialog_title);
    }

    /**
     * Number of recommended product cards the adapter holds, whether or not they are laid out.
     */
    private static int recommended(Activity a) {
        return ((RecyclerView) a.findViewById(R.id.recommend_recyclerview)).getAdapter().getItemCount();
    }

    /**
     * Newest "timestamp" among the rows of a server table, or 0 for an empty table. A null code
     * takes every row; otherwise only rows whose "#code" equals it count.
     */
    private static long latest(String table, String code) {
        long t = 0;
        for (JsonElement e : server.state().getAsJsonArray(table))
            if (code == null || code.equals(e.getAsJsonObject().get("#code").getAsString())) t = Math.max(t, e.getAsJsonObject().get("timestamp").getAsLong());
        return t;
    }

    @Test
    public void recommendTabShowsStatisticsBannerProductsAndActivityImage() {
        // Logged out here, so the figures come from the public statistics and each account entry
        // leads to the login screen.
        MainActivity main = main(0);
        assertEquals("37,000.00元", text(main, R.id.total_invest_textview));
        assertEquals("3人", text(main, R.id.register_amount_textview));
        RecyclerView cards = main.findViewById(R.id.recommend_recyclerview);
        assertEquals(3, cards.getAdapter().getItemCount());
        // Creates and binds the first card through the adapter directly, so its views can be read
        // without depending on the RecyclerView's own layout pass.
        RecyclerView.ViewHolder card = cards.getAdapter().createViewHolder(cards, 0);
        cards.getAdapter().bindViewHolder(card, 0);
        assertEquals("30天期限，100元起购", text(card.itemView, R.id.limit_textview));
        assertEquals("rate 12 = 10.0 + 2.0", "10.0", text(card.itemView, R.id.recommend_percentage));
        assertEquals("+2.0", text(card.itemView, R.id.increaserate_percentage));
        card.itemView.findViewById(R.id.item_linearlayout).performClick();
        // A card tap passes the product id as the "id" extra; the first card is product 101.
        assertEquals("101", nextStarted(main).getStringExtra("id"));

        // The banner's ViewPager is reached as the first child of convenientBanner's first child,
        // so this line depends on that widget's nesting.
        ViewPager pages = (ViewPager) ((ViewGroup) ((ViewGroup) main.findViewById(R.id.convenientBanner)).getChildAt(0)).getChildAt(0);
        assertEquals(2, pages.getAdapter().getCount());
        pages.getChildAt(0).performClick();
        assertEquals(BrowserActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        View suspend = main.findViewById(R.id.recommend_suspend_imageview);
        assertEquals(View.VISIBLE, suspend.getVisibility());
        suspend.performClick();
        assertTrue(nextStarted(main).getStringExtra("url").contains("code=m-integralrule"));
        // Logged out, the invite, debate and register entries all open the login screen, while the
        // invest entry opens InvestmentActivity directly.
        opens(main, R.id.invest_linealayout, InvestmentActivity.class, R.id.invite_linearlayout, LoginAndRegisterActivity.class,
                R.id.debate_linearlayout, LoginAndRegisterActivity.class, R.id.register_linearlayout, LoginAndRegisterActivity.class);
    }

    @Test
    public void updateDialogWhenTheServerHasAnotherVersion() {
        // Any server version unlike the app's own triggers the update question; 9.9.9 is just one
        // such value.
        server.state().getAsJsonObject("app").addProperty("v", "9.9.9");
        MainActivity main = main(0);
        Dialog update = dialog();
        assertEquals("最新版本9.9.9，是否安装？", message(update));
        // Confirming opens the about-us page by its data URI rather than downloading in place.
        update.findViewById(R.id.view_dialog_confirm).performClick();
        assertTrue(nextStarted(main).getDataString().contains("code=m-aboutus"));
        // A second launch the same day skips the update step and moves on to the popup, with no
        // login needed for that popup.
        main(0);
        assertEquals("asked once a day, then the chain goes on", "投资送好礼", title(dialog()));
    }

    @Test
    public void dailyChainShowsEachStepOnceADay() {
        login(ZHANG);
        MainActivity main = main(0);
        Dialog popup = dialog();
        assertEquals("投资送好礼", title(popup));
        popup.findViewById(R.id.view_dialog_confirm).performClick();
        assertTrue(nextStarted(main).getDataString().contains("code=m-activity"));
        main(0);
        // This step counts as shown without any tap, since the next launch already moves past it.
        assertEquals("您有1个红包将在3天内过期，请尽快使用", message(dialog()));
        main = main(0);
        Dialog ticket = dialog();
        assertEquals("恭喜您获得免费提现券3张，请尽快领取！", message(ticket));
        // The cancel button on this dialog is the one that leads to claiming: it opens
        // RedPacketDetailActivity on index 1.
        ticket.findViewById(R.id.view_dialog_cancel).performClick();
        settle();
        Intent packets = nextStarted(main);
        assertEquals(RedPacketDetailActivity.class.getName(), packets.getComponent().getClassName());
        assertEquals(1, packets.getIntExtra("index", 0));
        main(0);
        // The fourth launch shows no new BaseDialog2, so the ticket dialog is still the last one
        // shown.
        assertSame(ticket, dialog());
    }

    @Test
    public void loggedInFiguresAndSignIn() {
        login(ZHANG);
        // Without this the chain's popups would cover the figures under test.
        quietChain(ZHANG);
        MainActivity main = main(0);
        assertEquals("5个", text(main, R.id.hongbao_amount_textview));
        assertEquals("还未满额哟", text(main, R.id.invest_tip_textview));
        assertEquals("今日未签", text(main, R.id.sign_textview));
        // The register entry is the sign-in once logged in: it opens IntegrationActivity and signs
        // the user in, which raises the integral from 200 to 205 (+5) on the server.
        opens(main, R.id.register_linearlayout, IntegrationActivity.class);
        assertEquals("恭喜您，连续签到3天，积分+5", ShadowToast.getTextOfLatestToast());
        assertEquals("205", server.user(ZHANG).get("integral").getAsString());
        opens(main, R.id.invite_linearlayout, InviteActivity.class, R.id.debate_linearlayout, RedPacketDetailActivity.class);

        // A copy of buy 301 keeps that row's other fields; a new id, an amount of 100000.00 and
        // the current time put it into this month's total.
        JsonObject buy = row("buys", "id", "301").deepCopy();
        buy.addProperty("id", "399");
        buy.addProperty("amount", "100000.00");
        buy.addProperty("date", System.currentTimeMillis());
        server.state().getAsJsonArray("buys").add(buy);
        // A fresh launch is needed, because the tip is read only when the tab loads.
        assertEquals("本月已满额", text(main(0), R.id.invest_tip_textview));
    }

    @Test
    public void pullDownAndLoginBroadcastReloadTheRecommendations() {
        MainActivity main = main(0);
        assertEquals(3, recommended(main));
        // Dropping "#recommend" takes product 103 off the server's recommended list; the pull
        // should then show 3 - 1 = 2 cards.
        row("products", "id", "103").remove("#recommend");
        pull(main.findViewById(R.id.recommend_scrollview), true);
        assertEquals(2, recommended(main));
        row("products", "id", "102").remove("#recommend");
        // The reload broadcast, the same one doAfterLogout sends, reloads without a pull, leaving
        // 1 card once 102 is dropped too.
        app.sendBroadcast(new Intent(MainRecommendFragment.reloadAction));
        settle();
        assertEquals(1, recommended(main));
    }

    @Test
    public void listTabPagesProductsAndOpensOne() {
        // Tab 1 is the product list, which loads asynchronously, hence waitFor on the adapter.
        MainActivity main = main(1);
        PullToRefreshListView list = main.findViewById(R.id.jl_listview);
        ListView rows = list.getRefreshableView();
        assertTrue(waitFor(() -> rows.getAdapter() != null));
        // Header and footer rows are counted by the adapter too, so they are taken out of every
        // count below.
        int extra = rows.getHeaderViewsCount() + rows.getFooterViewsCount();
        assertEquals(7, rows.getAdapter().getCount() - extra);
        for (int i = 0; i < 5; i++) {
            // Five copies of product 102 with ids 200 to 204 raise the server's list from 7 to 12
            // products.
            JsonObject p = row("products", "id", "102").deepCopy();
            p.addProperty("id", "20" + i);
            server.state().getAsJsonArray("products").add(p);
        }
        rows.scrollListBy(-100); // out of touch mode the list keeps row 1 selected, 1 px below its empty header
        // Lets the list settle after the scroll, so the pull starts from a list at its top.
        advance(100);
        pull(list, true);
        // 12 products with 10 on a page: the pull down reloads page 1 and shows 10.
        assertEquals("page 1 again", 10, rows.getAdapter().getCount() - extra);
        // Selecting the last row puts the list at its bottom, which the pull up needs.
        rows.setSelection(rows.getCount() - 1);
        advance(100);
        pull(list, false);
        // The pull up loads page 2, the 2 remaining products, for 10 + 2 = 12.
        assertEquals("page 2 added", 12, rows.getAdapter().getCount() - extra);
        // Position headerViewsCount + 1 is the second product row, which the assertions below
        // expect to be product 102.
        rows.performItemClick(null, rows.getHeaderViewsCount() + 1, 0);
        Intent detail = nextStarted(main);
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("102", detail.getStringExtra("id"));
    }

    @Test
    public void discoverEntriesShareAndPointsMall() {
        login(ZHANG);
        quietChain(ZHANG);
        // Tab 2 is discover; logged in and with the chain quiet, so every entry opens its own
        // screen instead of the login screen or a popup.
        MainActivity main = main(2);
        opens(main, R.id.product_preview_linearlayout, NewActActivity.class, R.id.about_linearlayout, AboutUsActivity.class,
                R.id.help_linearlayout, BrowserActivity.class, R.id.suggest_linearlayout, AdviseActivity.class,
                R.id.fullamount_layout, InvestmentActivity.class, R.id.rank_layout, InvestmentActivity.class,
                R.id.activity_layout, WonderfulActivity.class, R.id.tool_linearlayout, ToolActivity.class,
                R.id.integral_layout, CreditActivity.class);
        main.findViewById(R.id.contact_service_linearlayout).performClick();
        // The service entry places a phone call through ACTION_CALL, not a screen inside the app.
        assertEquals(Intent.ACTION_CALL, nextStarted(main).getAction());
        // The share button loads its text from the server before showing an item chooser, hence
        // settle() before reading the latest AlertDialog.
        main.findViewById(R.id.right_btn).performClick();
        settle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue("the server's type-0 share text", UMSocialService.SHARED.get(0).content.startsWith("安全稳健的理财平台"));
    }

    @Test
    public void discoverRedDotsFollowNewActivitiesAndNotices() {
        // Logged out here, so an empty mobile makes the withdraw-ticket key match the one an
        // unnamed user gets.
        quietChain("");
        MainActivity main = main(2);
        View activityTip = main.findViewById(R.id.activity_tip_imageview), noticeTip = main.findViewById(R.id.product_tip_imageview);
        main.findViewById(R.id.radio_recommend).performClick();
        main.findViewById(R.id.radio_help).performClick(); // a later visit checks the server
        settle();
        assertEquals(View.VISIBLE, activityTip.getVisibility());
        assertEquals(View.VISIBLE, noticeTip.getVisibility());
        // Saving the newest activity and notice timestamps as the read marks makes nothing newer
        // than what was seen, so every red dot goes away on the next check.
        SharePrefsUtil.put(app, "savedLatestActivityTime", latest("activities", null));
        // Website notices and product notices are separate section codes, each with its own read
        // mark.
        SharePrefsUtil.put(app, "SysReadDate", latest("sections", "pub-website"));
        SharePrefsUtil.put(app, "ProductReadDate", latest("sections", "pub-prod"));
        main.findViewById(R.id.radio_recommend).performClick();
        main.findViewById(R.id.radio_help).performClick();
        settle();
        assertEquals(View.GONE, activityTip.getVisibility());
        assertEquals(View.GONE, noticeTip.getVisibility());
        // tip_imageview2 stays hidden too once both read marks are up to date.
        assertEquals(View.GONE, main.findViewById(R.id.tip_imageview2).getVisibility());
    }

    @Test
    public void accountTabLoggedOutShowsDashesAndLogin() {
        // Tab 3 is the account; logged out it shows dashes instead of figures, and the balance
        // entry leads to login.
        MainActivity main = main(3);
        assertEquals("-", text(main, R.id.balance_txt));
        assertEquals("登录/注册", text(main, R.id.welcome_textview));
        opens(main, R.id.login_btn, LoginAndRegisterActivity.class, R.id.yue_layout, LoginAndRegisterActivity.class);
    }

    @Test
    public void accountTabShowsFiguresOpensEntriesAndReloads() {
        login(ZHANG);
        quietChain(ZHANG);
        MainActivity main = main(3);
        // The gesture prompt is not part of the daily chain, so quietChain leaves it in place.
        Dialog gesture = dialog();
        assertEquals("开启手势验证，登录更安全", message(gesture));
        gesture.findViewById(R.id.view_dialog_confirm).performClick();
        assertEquals(CreateGesturePasswordActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        // Figures come from the server's record for ZHANG, grouped by thousands where they are
        // money, e.g. balance 50000 shown as 50,000.00.
        assertEquals("50,000.00", text(main, R.id.balance_txt));
        assertEquals("200", text(main, R.id.TextView03));
        assertEquals("未开启", text(main, R.id.auto_txt));
        assertEquals("5个", text(main, R.id.TextView01));
        assertEquals("2个", text(main, R.id.textView2));
        assertEquals("2", text(main, R.id.num_txt));
        opens(main, R.id.daishou_layout, MyReturnedMoneyActivity.class, R.id.yue_layout, MoneyFlowingWaterActivity.class,
                R.id.leiji_layout, ManageMoneyActivity.class, R.id.fuli_layout, RedPacketDetailActivity.class,
                R.id.jifen_layout, IntegrationActivity.class, R.id.autopur_layout, SetttingAutoPurActivity.class,
                R.id.right_btn, SettingMainActivity.class, R.id.back_rlt, MessageListActivity.class);

        // Changes only the server; the screen shows it only after the update broadcast below.
        server.user(ZHANG).addProperty("balance2", "48000.00"); // as a purchase leaves it
        app.sendBroadcast(new Intent(AccountFragment.ACTION_UPDATE_USER_INFO));
        // The broadcast reload is asynchronous, so the test waits for the new balance instead of
        // reading it once.
        assertTrue(waitFor(() -> "48,000.00".equals(text(main, R.id.balance_txt))));
        server.user(ZHANG).addProperty("integral", "300");
        // A pull on the account scroll view reloads the figures as well, here the integral 300.
        pull(main.findViewById(R.id.scrollview_account), true);
        assertEquals("300", text(main, R.id.TextView03));
        main(3);
        // Relaunching shows no new BaseDialog2, so the gesture prompt is asked once only.
        assertSame("the gesture prompt shows once", gesture, dialog());
    }

    @Test
    public void autoPurchaseAsksAnUnverifiedUserToVerifyFirst() {
        login("13800000002");
        quietChain("13800000002");
        // A gesture already stored for this number keeps the gesture prompt from showing, so
        // dialog() is null on launch.
        app.getSharedPreferences(CCApp.gesturePrefKey, 0).edit().putString("13800000002", "0124").commit();
        MainActivity main = main(3);
        assertNull(dialog());
        // For this user a tap on auto purchase asks for verification before anything else, and
        // confirming opens IDCardVerifyActivity.
        main.findViewById(R.id.autopur_layout).performClick();
        assertEquals(app.getString(R.string.string_tuoguan), message(dialog()));
        dialog().findViewById(R.id.view_dialog_confirm).performClick();
        assertEquals(IDCardVerifyActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }
}
