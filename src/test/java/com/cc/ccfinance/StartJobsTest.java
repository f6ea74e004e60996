/*
 * Checks the jobs that run as the app starts and around its main screen: splash routing and
 * countdown, the guide pager, a channel's promo page, the main screen's tabs, icons and badges,
 * push notifications, and the in-app browser's session hand-off, sharing, file picking and deep
 * links. Each test launches real activities and moves the main looper with advance or settle. It
 * then reads the next started activity with nextStarted. The app keeps much of its state in static
 * fields of UserInfo, CCApp, MainActivity and SplashActivity, so clean resets them before every
 * test. Tests that need a user call login, and those that skip the guide call notFirstRun; the
 * server's state JSON is edited in place to shape what the app receives.
 */
package com.cc.ccfinance;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.Request;
import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.ui.*;
import com.cc.ccfinance.ui.account.*;
import com.cc.ccfinance.ui.account.input.LoginAndRegisterActivity;
import com.cc.ccfinance.ui.home.DiscoverFragment;
import com.cc.ccfinance.ui.home.ProjectListFragment;
import com.cc.ccfinance.ui.more.InviteActivity;
import com.cc.ccfinance.ui.product.ProductDetailActivity;
import com.cc.ccfinance.utils.*;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.JsonElement;
import com.umeng.socialize.controller.UMSocialService;

import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs of the start path (splash, guide, main screen), push messages, the in-app browser and the promo page. */
public class StartJobsTest extends AppTest {

    /**
     * The application context, read again before each test.
     */
    private Context app;

    @Before
    public void clean() {
        app = RuntimeEnvironment.getApplication();
        // Logging out first means every test starts with no session and no saved user.
        UserInfo.doAfterLogout(app);
        // Reset with the other static fields so no database handle from an earlier test carries
        // over.
        CCApp.db = null;
        CCApp.channelName = "";
        // -1 means no tab has been requested; the deep-link test expects 1 after a project list
        // link.
        MainActivity.pendingTab = -1;
        MainActivity.splashPending = MainActivity.needsUserRefresh = false;
        MainActivity.hasNewActivity = MainActivity.hasNewMessage = false;
        SplashActivity.shareLink = SplashActivity.shareTitle = null;
    }

    /** As the login screen leaves it: a session from the server, name and session saved. */
    private void login(String mobile) {
        UserInfo.sessionId = server.login(mobile);
        // doAlfterLogin with the application context saves the mobile and the session the server
        // issued.
        UserInfo.doAlfterLogin(app, mobile);
    }

    private void notFirstRun() {
        // commit writes synchronously, so a splash launched right after already reads the flag as
        // false.
        app.getSharedPreferences(CCApp.statePrefKey, 0).edit().putBoolean("isFirstRun", false).commit();
    }

    private static String started(Activity activity) {
        Intent next = nextStarted(activity);
        // Returns null when nothing was started, so callers can assert that nothing opened.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void splashShowsAdCountsDownAndOpensGuideOnFirstRun() {
        SplashActivity splash = launch(SplashActivity.class, new Intent());
        // At 3 s the skip control is showing, and one second later the countdown label reads 3.
        advance(3000);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.pass_ll).getVisibility());
        advance(1000);
        assertEquals("3", ((TextView) splash.findViewById(R.id.pass_btn)).getText().toString());
        splash.findViewById(R.id.pass_ll).performClick();
        // advance(0) runs the work the click posted without moving the clock.
        advance(0);
        assertEquals(GuideActivity.class.getName(), started(splash));
        // Leaving the splash for the guide clears the first-run flag.
        assertFalse(app.getSharedPreferences(CCApp.statePrefKey, 0).getBoolean("isFirstRun", true));
        // Five more seconds lets the countdown run out; no second start proves the splash routes
        // only once.
        advance(5000);
        assertNull("routes once", nextStarted(splash));
        // The splash keeps the title of the server's type-2 share entry whose time window contains
        // the current time.
        assertEquals("the type-2 entry in its time window", "新手专享", SplashActivity.shareTitle);
    }

    @Test
    public void splashAdTapOpensMainAndTheAdLink() {
        notFirstRun();
        SplashActivity splash = launch(SplashActivity.class, new Intent());
        advance(3000);
        // Tapping the ad opens the main screen, which passes the ad's link on and opens the
        // browser when launched with that intent.
        splash.findViewById(R.id.peizhi_img).performClick();
        advance(0);
        Intent main = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        Intent browser = nextStarted(launch(MainActivity.class, main));
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertTrue(browser.getStringExtra("url").contains("code=m-activity"));
    }

    @Test
    public void splashRoutesByGesturePasswordAndRefreshesUserInfo() {
        notFirstRun();
        server.state().getAsJsonArray("shareinfo").remove(1); // no ad in its window: routes at 3 s
        login("13800000001");
        SplashActivity splash = launch(SplashActivity.class, new Intent());
        advance(3000);
        assertEquals(MainActivity.class.getName(), started(splash));
        // With a user logged in, the splash also refreshes user info in the background, so the
        // balance from the server is polled for.
        assertTrue(waitFor(() -> "50000.00".equals(UserInfo.balance2)));
        // A gesture saved under this mobile makes the next splash open the unlock screen instead
        // of the main screen.
        app.getSharedPreferences(CCApp.gesturePrefKey, 0).edit().putString("13800000001", "0124").commit();
        splash = launch(SplashActivity.class, new Intent());
        advance(3000);
        assertEquals(UnlockGesturePasswordActivity.class.getName(), started(splash));
    }

    @Test
    public void guideLastPageOpensMain() {
        GuideActivity guide = launch(GuideActivity.class, new Intent());
        ViewPager pager = guide.findViewById(R.id.guide_Viewpager);
        // The guide has four pages, and the last one carries the click that leaves.
        assertEquals(4, pager.getAdapter().getCount());
        assertNull("no promo page outside its channel", nextStarted(guide));
        pager.setCurrentItem(3, false);
        // settle lets the pager lay out the last page after the jump without smooth scrolling.
        settle();
        // The pager's children are not tied to page indices, so every child that has a click
        // listener is clicked.
        for (int i = 0; i < pager.getChildCount(); i++) if (pager.getChildAt(i).hasOnClickListeners()) pager.getChildAt(i).performClick();
        assertEquals(MainActivity.class.getName(), started(guide));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void promoPageShowsForItsChannelUntilClosed() {
        // A channel name matching the promo makes the guide open the promo page first.
        CCApp.channelName = "wandoujiahuodong";
        assertEquals(ActivityWebViewActivity.class.getName(), started(launch(GuideActivity.class, new Intent())));
        ActivityWebViewActivity promo = launch(ActivityWebViewActivity.class, new Intent());
        // JsInterface is an inner class, so it is created on the activity; close is the call the
        // page's script would make.
        promo.new JsInterface().close();
        assertTrue(promo.isFinishing());
        // Once closed, the promo does not come back: a fresh guide for the same channel starts
        // nothing.
        assertNull(nextStarted(launch(GuideActivity.class, new Intent())));
    }

    private static Fragment shown(MainActivity main) {
        // All tab fragments stay added to the manager, so the visible one is the open tab.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f.isVisible()) return f;
        return null;
    }

    private static int color(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void mainTabsSwitchFragmentsAndHighlightTheOpenTab() {
        MainActivity main = launch(MainActivity.class, new Intent());
        // Pink is the text colour of the highlighted tab.
        int pink = app.getResources().getColor(R.color.text_dark_pink);
        main.findViewById(R.id.radio_list).performClick();
        settle();
        assertTrue(shown(main) instanceof ProjectListFragment);
        assertEquals(pink, color(main, R.id.bottom_list_txt));
        // With another tab open, the home tab's first icon is fully transparent.
        assertEquals(0f, main.findViewById(R.id.recommend_img1).getAlpha(), 0f);
        main.findViewById(R.id.radio_help).performClick();
        settle();
        assertTrue(shown(main) instanceof DiscoverFragment);

        MainActivity.pendingTab = 2; // another screen asks for a tab the first main screen has made
        // The new main screen reads pendingTab when it is created, so it opens on the discover
        // tab.
        main = launch(MainActivity.class, new Intent());
        assertTrue("a second main screen shows its tabs too", shown(main) instanceof DiscoverFragment);
        assertEquals(pink, color(main, R.id.bottom_help_txt));
        assertNotEquals(pink, color(main, R.id.bottom_recommend_txt));

        // The first back press only warns with a toast and leaves the screen open.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    /** A tab icon Glide has loaded from the server (its request sits on the view). */
    private static boolean remote(MainActivity main, int id) {
        // Glide keeps its request as the view's tag, so a completed Request tag marks an icon
        // loaded from the server.
        Object tag = main.findViewById(id).getTag();
        return tag instanceof Request && ((Request) tag).isComplete();
    }

    @Test
    public void mainTabIconsComeFromTheServerElseTheBuiltInOnes() {
        server.state().getAsJsonArray("menuIcons").remove(2); // no remote icon for the discover tab
        MainActivity main = launch(MainActivity.class, new Intent());
        // The icons load asynchronously, so the test polls until all four requests are complete.
        assertTrue(waitFor(() -> remote(main, R.id.recommend_img1) && remote(main, R.id.recommend_img2)
                && remote(main, R.id.list_img1) && remote(main, R.id.account_img2)));
        ImageView help = main.findViewById(R.id.help_img1);
        // With no remote icon, the view holds no request tag and shows the built-in drawable.
        assertNull(help.getTag());
        assertEquals(R.drawable.tab2_selected_new, shadowOf(help.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void mainBadgesForNewsAndUnreadMessages() {
        login("13800000001");
        MainActivity main = launch(MainActivity.class, new Intent());
        // Both flags are set from server responses after launch, so they are polled.
        assertTrue(waitFor(() -> MainActivity.hasNewActivity && MainActivity.hasNewMessage));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tip_imageview2).getVisibility());
        assertEquals("the server has 2 unread", View.VISIBLE, main.findViewById(R.id.tip_imageview3).getVisibility());
        // Marking every server message read (state 1) must hide the unread badge on a freshly
        // launched main screen.
        for (JsonElement m : server.state().getAsJsonArray("messages")) m.getAsJsonObject().addProperty("state", "1");
        View unread = launch(MainActivity.class, new Intent()).findViewById(R.id.tip_imageview3);
        assertNotEquals(View.VISIBLE, unread.getVisibility());
    }

    private Intent push(String action, String extra) {
        // The alert text becomes the content that the message detail screen shows.
        return new Intent(action).putExtra(JPushInterface.EXTRA_EXTRA, extra).putExtra(JPushInterface.EXTRA_ALERT, "您的回款已到账");
    }

    @Test
    public void pushReceivedIsStoredUnreadAndOpened() {
        login("13800000001");
        MyReceiver receiver = new MyReceiver();
        // Type 0 here and type 1 below take different paths when opened.
        String extra = "{\"title\":\"到账通知\",\"time\":\"2024-06-21 10:00\",\"type\":0,\"id\":\"502\"}";
        receiver.onReceive(app, push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, extra));
        // A received push is stored in the local database as unread, with state 0.
        assertEquals(1, MessageDbUtils.getUnreadCount(app));
        assertEquals("0", MessageDbUtils.loadMessages(CCApp.db).get(0).getState());

        receiver.onReceive(app, push(JPushInterface.ACTION_NOTIFICATION_OPENED, extra));
        // Opening a type-0 push starts the main screen from the application context and marks the
        // stored message read.
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("1", MessageDbUtils.loadMessages(CCApp.db).get(0).getState());
        // The main screen launched with that intent goes on to the message detail.
        Intent detail = nextStarted(launch(MainActivity.class, main));
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("您的回款已到账", detail.getStringExtra("content"));

        // With the type changed to 1, the detail screen opens directly from the application
        // context.
        receiver.onReceive(app, push(JPushInterface.ACTION_NOTIFICATION_OPENED, extra.replace(":0,", ":1,")));
        detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        // For this type the app also marks the message read on the server, which changes only the
        // first record and leaves the second at 0.
        assertTrue("the server marks it read", waitFor(() -> "1".equals(server.records("messages", "13800000001").get(0).get("state").getAsString())));
        assertEquals("0", server.records("messages", "13800000001").get(1).get("state").getAsString());
    }

    @Test
    public void browserLoadsThePageSharesItAndHandsTheSessionOver() {
        login("13800000001");
        String page = server.baseUrl() + "help?code=m-help";
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        BrowserLauncher.openBrowser(caller, page, "帮助中心", true);
        // openBrowser starts the browser from the caller, and that intent is what launch receives.
        BrowserActivity browser = launch(BrowserActivity.class, nextStarted(caller));
        BridgeWebView web = browser.findViewById(R.id.webviewContent);
        // The URL already has a query, so the browser appends the session id with an ampersand.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(page + "&sessionid=" + UserInfo.sessionId));
        assertEquals("帮助中心", ((TextView) browser.findViewById(R.id.appTitle_txt)).getText().toString());

        // SHARED is cleared so that index 0 below is this share.
        UMSocialService.SHARED.clear();
        browser.findViewById(R.id.share_btn).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The shared text is the title, a space, then the page URL.
        assertEquals("帮助中心 " + page, UMSocialService.SHARED.get(0).content);

        // The page is reported finished first, so the bridge is ready before the page's message
        // arrives.
        shadowOf(web).getWebViewClient().onPageFinished(web, page);
        // Plays the page asking the app for the session over the bridge, with callback id cb1.
        web.new NativeSide().send("{\"handlerName\":\"reqSessionidFromApp\",\"callbackId\":\"cb1\"}");
        advance(0);
        String js = shadowOf(web).getLastEvaluatedJavascript();
        // The app answers by evaluating JavaScript that names the callback id and carries the
        // session id.
        assertTrue(js, js.contains("cb1") && js.contains(UserInfo.sessionId));

        Uri[][] chosen = new Uri[1][];
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> chosen[0] = uris, null);
        // Asking for a file makes the browser start a system chooser for a result.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(browser).getNextStartedActivityForResult().intent.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // The result comes back with request code 2 and the picked URI as its data, and the
        // browser hands it to the stored callback as a one-element array.
        browser.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(picture));
        assertEquals(picture, chosen[0][0]);
    }

    @Test
    @SuppressWarnings("deprecation")
    public void browserDeepLinksOpenTheAppsScreens() {
        BrowserActivity browser = launch(BrowserActivity.class, new Intent().putExtra("url", server.baseUrl() + "help?code=m-activity"));
        WebView web = browser.findViewById(R.id.webviewContent);
        WebViewClient client = shadowOf(web).getWebViewClient();
        String link = "cclc://www.finance-app.example?action=";
        // Ordinary pages on the server are not overridden; the WebView loads them itself.
        assertFalse(client.shouldOverrideUrlLoading(web, server.baseUrl() + "help?code=m-help"));
        // Action and expected screen in pairs: logged out, both login and invite lead to the login
        // screen, and a project-detail action with a debt id opens the product screen.
        Object[] loggedOut = {"login", LoginAndRegisterActivity.class, "invite", LoginAndRegisterActivity.class,
                "projectdetails&debtid=103", ProductDetailActivity.class};
        // Logged in, the same invite action opens the invite screen itself.
        Object[] loggedIn = {"invite", InviteActivity.class, "myinvite", MyInviteRecordActivity.class,
                "intergation", IntegrationActivity.class, "bonus", RedPacketDetailActivity.class};
        for (int i = 0; i < loggedOut.length; i += 2) {
            assertTrue(client.shouldOverrideUrlLoading(web, link + loggedOut[i]));
            // started consumes each started intent, so each pass checks only the screen its own
            // link opened.
            assertEquals(((Class<?>) loggedOut[i + 1]).getName(), started(browser));
        }
        login("13800000001");
        for (int i = 0; i < loggedIn.length; i += 2) {
            client.shouldOverrideUrlLoading(web, link + loggedIn[i]);
            assertEquals(((Class<?>) loggedIn[i + 1]).getName(), started(browser));
        }
        // Register while logged in only shows a toast and opens nothing.
        client.shouldOverrideUrlLoading(web, link + "register");
        assertEquals("您已登录账号", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(browser));
        // The project list action asks the main screen for tab 1 and closes the browser.
        client.shouldOverrideUrlLoading(web, link + "projectlist");
        assertEquals(1, MainActivity.pendingTab);
        assertTrue(browser.isFinishing());
    }
}
