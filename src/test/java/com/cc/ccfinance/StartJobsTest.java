package com.cc.ccfinance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.ui.ActivityWebViewActivity;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.ui.GuideActivity;
import com.cc.ccfinance.ui.MainActivity;
import com.cc.ccfinance.ui.SplashActivity;
import com.cc.ccfinance.ui.account.MessageDetailActivity;
import com.cc.ccfinance.ui.account.UnlockGesturePasswordActivity;
import com.cc.ccfinance.ui.home.DiscoverFragment;
import com.cc.ccfinance.ui.home.ProjectListFragment;
import com.cc.ccfinance.ui.account.IntegrationActivity;
import com.cc.ccfinance.ui.account.MyInviteRecordActivity;
import com.cc.ccfinance.ui.account.RedPacketDetailActivity;
import com.cc.ccfinance.ui.account.input.LoginAndRegisterActivity;
import com.cc.ccfinance.ui.more.InviteActivity;
import com.cc.ccfinance.ui.product.ProductDetailActivity;
import com.cc.ccfinance.utils.BrowserActivity;
import com.cc.ccfinance.utils.BrowserLauncher;
import com.cc.ccfinance.utils.MessageDbUtils;
import com.cc.ccfinance.utils.MyReceiver;
import com.cc.ccfinance.utils.SharePrefsUtil;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.JsonObject;
import com.umeng.socialize.controller.UMSocialService;

import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs of the start path: splash, guide, the main screen, push messages and the channel promo page. */
public class StartJobsTest extends AppTest {

    private Context app;

    @Before
    public void clean() {
        app = RuntimeEnvironment.getApplication();
        UserInfo.doAfterLogout(app);
        CCApp.imageLoader = null;
        CCApp.channelName = "";
        MainActivity.pendingTab = -1;
        MainActivity.splashPending = MainActivity.needsUserRefresh = false;
        MainActivity.hasNewActivity = MainActivity.hasNewMessage = false;
        SplashActivity.shareLink = SplashActivity.shareTitle = null;
    }

    /** Logs a user in as the login callback leaves it: session and name saved, user info loaded. */
    static void login(Context app, String mobile) {
        UserInfo.sessionId = server.login(mobile);
        UserInfo.doAlfterLogin(app, mobile);
    }

    private static String started(Activity activity) {
        Intent next = nextStarted(activity);
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void splashShowsAdCountsDownAndOpensGuideOnFirstRun() {
        SplashActivity splash = launch(SplashActivity.class, new Intent());
        advance(3000);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.pass_ll).getVisibility());
        advance(1000);
        assertEquals("3", ((Button) splash.findViewById(R.id.pass_btn)).getText().toString());
        splash.findViewById(R.id.pass_ll).performClick();
        advance(0);
        assertEquals(GuideActivity.class.getName(), started(splash));
        assertFalse(app.getSharedPreferences(CCApp.statePrefKey, 0).getBoolean("isFirstRun", true));
        advance(5000);
        assertNull("routes once", nextStarted(splash));
        // the type-2 entry whose time window holds now, not the expired one
        assertEquals("新手专享", SplashActivity.shareTitle);
    }

    @Test
    public void splashAdTapOpensMainAndTheAdLink() {
        app.getSharedPreferences(CCApp.statePrefKey, 0).edit().putBoolean("isFirstRun", false).commit();
        SplashActivity splash = launch(SplashActivity.class, new Intent());
        advance(3000);
        splash.findViewById(R.id.peizhi_img).performClick();
        advance(0);
        Intent main = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity screen = launch(MainActivity.class, main);
        Intent browser = nextStarted(screen);
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertTrue(browser.getStringExtra("url").contains("code=m-activity"));
        assertFalse(MainActivity.splashPending);
    }

    @Test
    public void splashRoutesByGesturePasswordAndRefreshesUserInfo() {
        app.getSharedPreferences(CCApp.statePrefKey, 0).edit().putBoolean("isFirstRun", false).commit();
        server.state().getAsJsonArray("shareinfo").remove(1); // no ad in its window: route at 3 s
        login(app, "13800000001");
        SplashActivity splash = launch(SplashActivity.class, new Intent());
        advance(3000);
        assertEquals(MainActivity.class.getName(), started(splash));
        waitFor(() -> "50000.00".equals(UserInfo.balance2));
        assertEquals("张三", UserInfo.realname);

        app.getSharedPreferences(CCApp.gesturePrefKey, 0).edit().putString("13800000001", "0124").commit();
        splash = launch(SplashActivity.class, new Intent());
        advance(3000);
        assertEquals(UnlockGesturePasswordActivity.class.getName(), started(splash));
    }

    @Test
    public void guideLastPageOpensMain() {
        GuideActivity guide = launch(GuideActivity.class, new Intent());
        ViewPager pager = guide.findViewById(R.id.guide_Viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        assertNull("no promo page outside its channel", nextStarted(guide));
        pager.setCurrentItem(3, false);
        settle();
        View last = null;
        for (int i = 0; i < pager.getChildCount(); i++) if (pager.getChildAt(i).hasOnClickListeners()) last = pager.getChildAt(i);
        last.performClick();
        assertEquals(MainActivity.class.getName(), started(guide));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void promoPageShowsForItsChannelUntilClosed() throws Exception {
        CCApp.channelName = "wandoujiahuodong";
        GuideActivity guide = launch(GuideActivity.class, new Intent());
        assertEquals(ActivityWebViewActivity.class.getName(), started(guide));
        ActivityWebViewActivity promo = launch(ActivityWebViewActivity.class, new Intent());
        promo.new JsInterface().close();
        assertTrue(promo.isFinishing());
        assertEquals(false, SharePrefsUtil.get(app, "ShowActivityWebViewActivity", true));
        guide = launch(GuideActivity.class, new Intent());
        assertNull(nextStarted(guide));
    }

    private static Fragment shown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f.isVisible()) return f;
        return null;
    }

    @Test
    public void mainTabsSwitchFragmentsAndHighlightTheOpenTab() {
        MainActivity main = launch(MainActivity.class, new Intent());
        int pink = app.getResources().getColor(R.color.text_dark_pink);
        main.findViewById(R.id.radio_list).performClick();
        settle();
        assertTrue(shown(main) instanceof ProjectListFragment);
        assertEquals(pink, ((TextView) main.findViewById(R.id.bottom_list_txt)).getCurrentTextColor());
        assertEquals(1f, main.findViewById(R.id.list_img1).getAlpha(), 0f);
        assertEquals(0f, main.findViewById(R.id.recommend_img1).getAlpha(), 0f);
        main.findViewById(R.id.radio_help).performClick();
        settle();
        assertTrue(shown(main) instanceof DiscoverFragment);
        assertEquals(pink, ((TextView) main.findViewById(R.id.bottom_help_txt)).getCurrentTextColor());

        MainActivity.pendingTab = 2; // as another screen asks for a tab the first one made
        main = launch(MainActivity.class, new Intent());
        assertTrue("a second main screen shows its tabs too", shown(main) instanceof DiscoverFragment);
        assertEquals(pink, ((TextView) main.findViewById(R.id.bottom_help_txt)).getCurrentTextColor());
        assertEquals(-1, MainActivity.pendingTab);

        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void mainBadgesForNewsAndUnreadMessages() {
        login(app, "13800000001");
        MainActivity main = launch(MainActivity.class, new Intent());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tip_imageview2).getVisibility());
        assertTrue(MainActivity.hasNewActivity);
        assertTrue(MainActivity.hasNewMessage);
        assertEquals("server has 2 unread", View.VISIBLE, main.findViewById(R.id.tip_imageview3).getVisibility());
    }

    @Test
    public void badgeRules() {
        // activity seen, sections read: no discover badge; all messages read: no account badge
        login(app, "13800000001");
        long latest = 0;
        for (com.google.gson.JsonElement a : server.state().getAsJsonArray("activities"))
            latest = Math.max(latest, a.getAsJsonObject().get("timestamp").getAsLong());
        SharePrefsUtil.put(app, "savedLatestActivityTime", latest);
        SharePrefsUtil.put(app, "SysReadDate", sectionTime("pub-website"));
        SharePrefsUtil.put(app, "ProductReadDate", sectionTime("pub-prod"));
        for (com.google.gson.JsonElement m : server.state().getAsJsonArray("messages")) m.getAsJsonObject().addProperty("state", "1");
        MainActivity main = launch(MainActivity.class, new Intent());
        assertFalse(MainActivity.hasNewActivity || MainActivity.hasNewMessage);
        assertTrue(main.findViewById(R.id.tip_imageview2).getVisibility() != View.VISIBLE);
        assertTrue(main.findViewById(R.id.tip_imageview3).getVisibility() != View.VISIBLE);
        // a newer notice lights the badge again
        SharePrefsUtil.put(app, "ProductReadDate", 1L);
        View badge = launch(MainActivity.class, new Intent()).findViewById(R.id.tip_imageview2);
        assertTrue(waitFor(() -> badge.getVisibility() == View.VISIBLE));
    }

    private static long sectionTime(String code) {
        long t = 0;
        for (com.google.gson.JsonElement e : server.state().getAsJsonArray("sections")) {
            JsonObject o = e.getAsJsonObject();
            if (code.equals(o.get("#code").getAsString())) t = Math.max(t, o.get("timestamp").getAsLong());
        }
        return t;
    }

    private Intent push(String action, String extra, String alert) {
        return new Intent(action).putExtra(JPushInterface.EXTRA_EXTRA, extra).putExtra(JPushInterface.EXTRA_ALERT, alert);
    }

    @Test
    public void pushReceivedIsStoredUnreadAndOpensMessage() {
        login(app, "13800000001");
        MyReceiver receiver = new MyReceiver();
        String extra = "{\"title\":\"到账通知\",\"time\":\"2024-06-21 10:00\",\"type\":0,\"id\":\"502\"}";
        receiver.onReceive(app, push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, extra, "您的回款已到账"));
        assertEquals(1, MessageDbUtils.getUnreadCount(app));
        assertEquals("0", MessageDbUtils.loadMessages(CCApp.imageLoader).get(0).getState());

        receiver.onReceive(app, push(JPushInterface.ACTION_NOTIFICATION_OPENED, extra, "您的回款已到账"));
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("1", MessageDbUtils.loadMessages(CCApp.imageLoader).get(0).getState());
        MainActivity screen = launch(MainActivity.class, main);
        Intent detail = nextStarted(screen);
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("您的回款已到账", detail.getStringExtra("content"));

        // type 1: the detail opens at once and the server marks the message read
        receiver.onReceive(app, push(JPushInterface.ACTION_NOTIFICATION_OPENED,
                extra.replace("\"type\":0", "\"type\":1"), "红包到账"));
        detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(waitFor(() -> "1".equals(message("502").get("state").getAsString())));
        assertEquals("0", message("503").get("state").getAsString());
    }

    @Test
    public void browserLoadsThePageSharesItAndHandsTheSessionOver() {
        login(app, "13800000001");
        String page = server.baseUrl() + "help?code=m-help";
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        BrowserLauncher.openBrowser(caller, page, "帮助中心", true);
        BrowserActivity browser = launch(BrowserActivity.class, nextStarted(caller));
        BridgeWebView web = browser.findViewById(R.id.webviewContent);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(page + "&sessionid=" + UserInfo.sessionId));
        assertEquals("帮助中心", ((TextView) browser.findViewById(R.id.appTitle_txt)).getText().toString());

        UMSocialService.SHARED.clear();
        browser.findViewById(R.id.share_btn).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("帮助中心 " + page, UMSocialService.SHARED.get(0).content);

        shadowOf(web).getWebViewClient().onPageFinished(web, page);
        web.new NativeSide().send("{\"handlerName\":\"reqSessionidFromApp\",\"callbackId\":\"cb1\"}");
        advance(0);
        String js = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("cb1") && js.contains(UserInfo.sessionId));

        Uri[][] chosen = new Uri[1][];
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> chosen[0] = uris, null);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(browser).getNextStartedActivityForResult().intent.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        browser.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(picture));
        assertEquals(picture, chosen[0][0]);
    }

    @Test
    @SuppressWarnings("deprecation")
    public void browserDeepLinksOpenTheAppsScreens() throws Exception {
        BrowserActivity browser = launch(BrowserActivity.class, new Intent().putExtra("url", server.baseUrl() + "help?code=m-activity"));
        WebView web = browser.findViewById(R.id.webviewContent);
        WebViewClient client = shadowOf(web).getWebViewClient();
        String link = "cclc://www.finance-app.example?action=";
        assertFalse(client.shouldOverrideUrlLoading(web, server.baseUrl() + "help?code=m-help"));
        String[] actions = {"login", "invite", "projectdetails&debtid=103"};
        Class<?>[] loggedOut = {LoginAndRegisterActivity.class, LoginAndRegisterActivity.class, ProductDetailActivity.class};
        for (int i = 0; i < actions.length; i++) {
            assertTrue(client.shouldOverrideUrlLoading(web, link + actions[i]));
            assertEquals(loggedOut[i].getName(), started(browser));
        }
        login(app, "13800000001");
        actions = new String[] {"invite", "myinvite", "intergation", "bonus"};
        Class<?>[] loggedIn = {InviteActivity.class, MyInviteRecordActivity.class, IntegrationActivity.class, RedPacketDetailActivity.class};
        for (int i = 0; i < actions.length; i++) {
            client.shouldOverrideUrlLoading(web, link + actions[i]);
            assertEquals(loggedIn[i].getName(), started(browser));
        }
        client.shouldOverrideUrlLoading(web, link + "register");
        assertEquals("您已登录账号", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(browser));
        client.shouldOverrideUrlLoading(web, link + "projectlist");
        assertEquals(1, MainActivity.pendingTab);
        assertTrue(browser.isFinishing());
    }

    private static JsonObject message(String id) {
        for (com.google.gson.JsonElement e : server.state().getAsJsonArray("messages"))
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) return e.getAsJsonObject();
        return null;
    }
}
