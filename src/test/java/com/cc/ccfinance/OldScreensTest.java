/*
 * Drives the screens under ui.old with Robolectric: each test launches an activity through the
 * shared launch helper, or hosts a fragment in a bare FragmentActivity, then lets requests to the
 * test server settle. It then checks list rows, toasts, started intents and the user records the
 * server stores. The @Before hook clears any login, so a test that needs a session calls the login
 * imported from AccountJobsTest. Private helpers post signed requests straight to the server to
 * set up state or fetch a product, check the BrowserActivity intent a click started, and read
 * texts out of list rows by position.
 */
package com.cc.ccfinance;

import static com.cc.ccfinance.AccountJobsTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cc.ccfinance.constants.WebUrls;
import com.cc.ccfinance.entity.CreditorPlanBean;
import com.cc.ccfinance.entity.ProjectDetailBean;
import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.ui.account.BackPlanDetailActivity;
import com.cc.ccfinance.ui.old.AboutFragment;
import com.cc.ccfinance.ui.old.AskActivity;
import com.cc.ccfinance.ui.old.FrozenListActivity;
import com.cc.ccfinance.ui.old.HelpCommonQuestionActivity;
import com.cc.ccfinance.ui.old.HelpOrAboutDetailActivity;
import com.cc.ccfinance.ui.old.HelpProductActivity;
import com.cc.ccfinance.ui.old.HelpPublicNoticeActivity;
import com.cc.ccfinance.ui.old.HelpSafeActivity;
import com.cc.ccfinance.ui.old.ModifyNickNameActivity;
import com.cc.ccfinance.ui.old.MoreFragment;
import com.cc.ccfinance.ui.old.OpenTrustActivity;
import com.cc.ccfinance.ui.old.ProductBuyActvity;
import com.cc.ccfinance.ui.old.ProjectDebtPlanActivity;
import com.cc.ccfinance.ui.old.ProjectDetailsPratActivity;
import com.cc.ccfinance.ui.old.ProjectRecommendActivity;
import com.cc.ccfinance.ui.old.SelectPicActivity;
import com.cc.ccfinance.utils.ApiParams;
import com.cc.ccfinance.utils.BrowserActivity;
import com.cc.ccfinance.utils.JsonUtils;
import com.cc.ccfinance.utils.NetUtils;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshListView;
import com.google.gson.JsonObject;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The screens of the older version that stay built: each started by its intent (or its fragment hosted), against the server. */
public class OldScreensTest extends AppTest {

    /**
     * Application context, set before each test and used to clear the logged-in user.
     */
    private Application app;

    @Before
    public void loggedOut() {
        app = RuntimeEnvironment.getApplication();
        UserInfo.doAfterLogout(app);
    }

    @Test
    public void helpListsLoadTheirSectionsAndOpenThem() {
        HelpCommonQuestionActivity questions = launch(HelpCommonQuestionActivity.class, new Intent());
        ListView list = ptrList(questions);
        // Position 0 of this list is a header row, so the adapter count minus one is the number of
        // entries: here exactly one question.
        assertEquals(1, list.getAdapter().getCount() - 1);
        assertEquals("提现多久到账？", row(list, 1, R.id.item_txt));
        // Clicking position 1, the first entry, should start BrowserActivity with the entry's help
        // code in its url and the section name as its title.
        list.performItemClick(null, 1, 1);
        assertBrowser(questions, "help?code=m-withdrawrule", "常见问题");

        AskActivity ask = launch(AskActivity.class, new Intent());
        assertEquals("如何开始投资？", row(ptrList(ask), 1, R.id.item_txt));
        ptrList(ask).performItemClick(null, 1, 1);
        assertBrowser(ask, "help?code=m-help", "理财问答");

        HelpPublicNoticeActivity notices = launch(HelpPublicNoticeActivity.class, new Intent());
        list = ptrList(notices);
        assertEquals("平台系统升级公告", row(list, 1, R.id.item_txt));
        assertEquals("端午节放假安排", row(list, 2, R.id.item_txt));
        // The second notice has no detail, so its click only shows a toast and starts nothing; the
        // next started intent is therefore the one from clicking row 1.
        list.performItemClick(null, 2, 2);
        assertEquals("该公告暂无详情信息", ShadowToast.getTextOfLatestToast());
        list.performItemClick(null, 1, 1);
        assertBrowser(notices, "help?code=notice-1", "Acme公告");
    }

    @Test
    public void productAndSafetyListsOpenTheServersPages() throws Exception {
        HelpProductActivity products = launch(HelpProductActivity.class, new Intent());
        // These screens use a plain ListView rather than the pull-to-refresh list, so ptrList does
        // not apply; the adapter holds four items.
        ListView list = products.findViewById(R.id.help_listview);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("一城优品", row(list, 1, R.id.prod_txt));
        list.performItemClick(null, 1, 1);
        assertBrowser(products, WebUrls.helpPdYichengyoupin, "一城优品");
        // Fetches the page itself from the server, checking that the url the screen opens really
        // serves this product's content.
        assertTrue(MoreJobsTest.page(WebUrls.helpPdYichengyoupin).contains("一城优品"));

        HelpSafeActivity safe = launch(HelpSafeActivity.class, new Intent());
        list = safe.findViewById(R.id.help_listview);
        assertEquals("政策法规", row(list, 2, R.id.help_item));
        list.performItemClick(null, 2, 2);
        assertBrowser(safe, WebUrls.helpSafetyLaws, "政策法规");
        assertTrue(MoreJobsTest.page(WebUrls.helpSafetyLaws).contains("政策法规"));
    }

    @Test
    public void helpDetailKeepsLinksInItsView() {
        // The url goes in as an extra, and the screen loads it unchanged into its WebView.
        String url = CCApp.apiBaseUrl + "help?code=m-help";
        HelpOrAboutDetailActivity screen = launch(HelpOrAboutDetailActivity.class, new Intent().putExtra("url", url));
        WebView web = screen.findViewById(R.id.detail_wv);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The screen's WebViewClient answers true and loads the link into the same WebView, so the
        // last loaded url becomes the clicked one and no other screen opens.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, WebUrls.helpRules));
        assertEquals(WebUrls.helpRules, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void frozenListShowsWithdrawalsInProcess() throws Exception {
        login("13800000003");
        ListView list = ptrList(launch(FrozenListActivity.class, new Intent()));
        // This user has no frozen funds, so the list shows its empty view.
        assertEquals(View.VISIBLE, list.getEmptyView().findViewById(R.id.empty_txt).getVisibility());

        login("13800000001");
        // Sets up a withdrawal of 500.00 directly on the server; the frozen list should then show
        // it as the only entry, still in process.
        post("c1_withdraw", "amount", "500.00", "tradepwd", "123456");
        list = ptrList(launch(FrozenListActivity.class, new Intent()));
        assertEquals(1, list.getAdapter().getCount() - 1);
        assertEquals("500.00元", row(list, 1, R.id.left_top));
        assertEquals("提现冻结", row(list, 1, R.id.right_top));
        assertEquals("提现处理中", row(list, 1, R.id.right_bottom));
    }

    @Test
    public void modifyNickNameSavesIt() {
        login("13800000001");
        ModifyNickNameActivity screen = launch(ModifyNickNameActivity.class, new Intent());
        ((EditText) screen.findViewById(R.id.nick_edt)).setText("小张");
        screen.findViewById(R.id.confirm_btn).performClick();
        // Waits for the nickname request and its callback before the toast and the stored values
        // are read.
        settle();
        assertEquals("修改昵称成功！", ShadowToast.getTextOfLatestToast());
        // The new nickname must reach both the server's record and the in-memory UserInfo, after
        // which the screen closes.
        assertEquals("小张", server.user("13800000001").get("nick").getAsString());
        assertEquals("小张", UserInfo.nick);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void openTrustAuthenticatesAndBindsTheCard() {
        login("13800000002");
        OpenTrustActivity screen = launch(OpenTrustActivity.class, new Intent());
        // First try with a 14-character ID number: the server refuses, the screen stays open and
        // no real name is stored.
        fill(screen, "王五", "11010119900307", "6222020200007654321", "112233");
        screen.findViewById(R.id.confirm_btn).performClick();
        settle();
        assertFalse(screen.isFinishing());
        assertEquals("", server.user("13800000002").get("realname").getAsString());
        // a refused card saves nothing, so the retry with a good one goes through
        fill(screen, "王五", "110101199003071234", "622202", "112233");
        screen.findViewById(R.id.confirm_btn).performClick();
        settle();
        assertEquals("银行卡号格式不正确", ShadowToast.getTextOfLatestToast());
        // Degree stays "0" after the refused card, so nothing was half-saved.
        assertEquals("0", server.user("13800000002").get("degree").getAsString());
        ((EditText) screen.findViewById(R.id.bank_cardno_edt)).setText("6222020200007654321");
        screen.findViewById(R.id.confirm_btn).performClick();
        settle();
        assertEquals("个人信息认证成功", ShadowToast.getTextOfLatestToast());
        JsonObject user = server.user("13800000002");
        assertEquals("王五", user.get("realname").getAsString());
        assertEquals("1", user.get("degree").getAsString());
        // The server keeps the trade password under the "#tradepwd" key, so this checks the
        // password typed on the screen was stored.
        assertEquals("112233", user.get("#tradepwd").getAsString());
        assertEquals(1, server.records("cards", "13800000002").size());
        assertEquals("1", UserInfo.degree);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void productBuySendsTheChosenCouponAndPaysFromTheBalance() throws Exception {
        login("13800000001");
        ProductBuyActvity screen = launchBuy("102");
        // The available amount shown is this user's balance of 50,000.00.
        assertEquals("50,000.00", text(screen, R.id.useable_txt));
        // The ticket row opens the coupon list; choosing a coupon copies its label into ticket_txt
        // and hides the list again.
        screen.findViewById(R.id.ticket_layout).performClick();
        ListView coupons = screen.findViewById(R.id.listView);
        assertEquals(View.VISIBLE, coupons.getVisibility());
        assertEquals("+1.0%", row(coupons, 0, R.id.item_txt));
        coupons.performItemClick(null, 0, 0);
        assertEquals("+1.0%", text(screen, R.id.ticket_txt));
        assertEquals(View.GONE, coupons.getVisibility());
        ((EditText) screen.findViewById(R.id.buy_edt)).setText("2000");
        assertTrue(screen.findViewById(R.id.confirm_btn).isEnabled());
        screen.findViewById(R.id.confirm_btn).performClick();
        settle();
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        // 50,000 - 2,000 = 48,000, so the purchase was paid from the balance.
        assertEquals(48000.0, server.balance("13800000001"), 0.001);
        // Picks this purchase among the user's records by product and amount, so buys left by
        // other tests cannot match.
        JsonObject buy = server.records("buys", "13800000001").stream()
                .filter(b -> "102".equals(b.get("debtid").getAsString()) && "2000.00".equals(b.get("amount").getAsString())).findFirst().get();
        assertEquals("1.0", buy.get("couponper").getAsString());
    }

    @Test
    public void productBuyAmountRules() throws Exception {
        login("13800000001");
        ProductBuyActvity screen = launchBuy("102");
        // all: the balance, capped by what is left and the per-user maximum
        screen.findViewById(R.id.all_devote_btn).performClick();
        // Here the balance of 50,000 is the smallest of the caps, so the field gets 50000.
        assertEquals("50000", text(screen, R.id.buy_edt));
        // more than the balance, or not a number: the edit is undone
        ((EditText) screen.findViewById(R.id.buy_edt)).setText("60000");
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertEquals("50000", text(screen, R.id.buy_edt));
        ((EditText) screen.findViewById(R.id.buy_edt)).setText("12a");
        assertEquals("格式有误", ShadowToast.getTextOfLatestToast());
        assertEquals("50000", text(screen, R.id.buy_edt));
        // the confirm needs the agreement
        screen.findViewById(R.id.agree_txt).performClick();
        assertFalse(screen.findViewById(R.id.confirm_btn).isEnabled());
        screen.findViewById(R.id.agree_txt).performClick();
        assertTrue(screen.findViewById(R.id.confirm_btn).isEnabled());
        // the server's own rules come back as a toast
        ((EditText) screen.findViewById(R.id.buy_edt)).setText("500");
        screen.findViewById(R.id.confirm_btn).performClick();
        settle();
        assertEquals("购买金额不能低于起投金额1000元", ShadowToast.getTextOfLatestToast());
        assertEquals(50000.0, server.balance("13800000001"), 0.001);

        login("13800000003");
        screen = launchBuy("101");
        screen.findViewById(R.id.all_devote_btn).performClick();
        // For this user on product 101 the fill stops at 1000, so one of the caps is smaller than
        // the balance.
        assertEquals("1000", text(screen, R.id.buy_edt));
        login("13800000002");
        screen = launchBuy("101");
        screen.findViewById(R.id.all_devote_btn).performClick();
        // This user's balance cannot cover the product, so the all button shows a toast and leaves
        // the field empty.
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(screen, R.id.buy_edt));
    }

    @Test
    public void debtPlanListsTheProductsReturnsAndOpensOne() {
        ProjectDebtPlanActivity screen = launch(ProjectDebtPlanActivity.class, new Intent().putExtra("debtid", "106"));
        ListView list = ptrList(screen);
        // The last position, count minus one, is the last plan row; at least two rows let the
        // first and last differ in state.
        assertTrue(list.getAdapter().getCount() - 1 >= 2);
        assertEquals("已回款", row(list, 1, R.id.textView_state));
        assertEquals("待回款", row(list, list.getAdapter().getCount() - 1, R.id.textView_state));
        // getView with a null recycled view binds a fresh row, whose layout_bg click opens the
        // plan detail for that installment.
        View first = list.getAdapter().getView(1, null, list);
        assertTrue(((TextView) first.findViewById(R.id.textView_amount)).getText().toString().endsWith("元"));
        first.findViewById(R.id.layout_bg).performClick();
        Intent detail = nextStarted(screen);
        assertEquals(BackPlanDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The bean passed on is the first row's, whose state "1" matches the paid label shown in
        // row 1.
        assertEquals("1", ((CreditorPlanBean) detail.getSerializableExtra("bean")).getState());
    }

    @Test
    public void buyRecordsListTheProductsBuyers() {
        ProjectDetailsPratActivity screen = launch(ProjectDetailsPratActivity.class, new Intent().putExtra("debtid", "102"));
        ListView list = ptrList(screen);
        // Product 102 has two buyers; rows show the amount and the buyer's masked mobile.
        assertEquals(2, list.getAdapter().getCount() - 1);
        assertEquals("20,000.00", row(list, 1, R.id.left_top));
        assertEquals("138****0003", row(list, 1, R.id.left_bottom));
        assertEquals("10,000.00", row(list, 2, R.id.left_top));
    }

    @Test
    public void projectRecommendDotsFollowTheBanner() {
        ProjectRecommendActivity screen = launch(ProjectRecommendActivity.class, new Intent());
        ViewPager pager = screen.findViewById(R.id.viewpager_ref);
        for (int page = 1; page <= 6; page++) pager.setCurrentItem(page);   // the banner runs on: page 6 is the third picture
        // The dots are checked by the drawable resource their background was built from: the third
        // is pressed, the first normal.
        assertEquals(R.drawable.icon_banner_press, shadowOf(screen.findViewById(R.id.select_txt3).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.icon_banner_normal, shadowOf(screen.findViewById(R.id.select_txt1).getBackground()).getCreatedFromResId());
    }

    @Test
    public void selectPicCropsAndUploadsTheHead() {
        login("13800000001");
        SelectPicActivity screen = launch(SelectPicActivity.class, new Intent());
        ShadowActivity shadow = shadowOf(screen);
        screen.findViewById(R.id.btn_pick_photo).performClick();
        // The pick button starts a gallery request for a result; the picked image then goes on to
        // a crop request.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        // receiveResult delivers onActivityResult as if the gallery had returned this image.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop size is 50 dp in pixels, truncated to int: at density 1.5 that is 75.
        assertEquals((int) (CCApp.density * 50), crop.getIntExtra("outputX", 0));
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        // The cropped bitmap is uploaded in the background, so the test waits until the screen
        // finishes.
        assertTrue(waitFor(screen::isFinishing));
        String head = server.user("13800000001").get("head").getAsString();
        assertTrue(head, head.contains("/upload/head/1_"));
        assertEquals(head, UserInfo.head);
        // The screen returns result code 20 with the path of the saved photo in "filepath".
        assertEquals(20, shadow.getResultCode());
        assertEquals(screen.photoPath, shadow.getResultIntent().getStringExtra("filepath"));
    }

    @Test
    public void moreAndAboutFragmentsOpenTheirPages() throws Exception {
        FragmentActivity host = host(MoreFragment.newInstance(null));
        assertEquals("更多", text(host, R.id.appTitle_txt));
        // Each click starts one activity, and nextStarted takes them in order, so each assert
        // reads the intent of the click just before it.
        host.findViewById(R.id.more_txt_product_detail).performClick();
        assertEquals(HelpProductActivity.class.getName(), nextStarted(host).getComponent().getClassName());
        host.findViewById(R.id.more_txt_public_notice).performClick();
        assertEquals(HelpPublicNoticeActivity.class.getName(), nextStarted(host).getComponent().getClassName());
        host.findViewById(R.id.more_txt_platform_rule).performClick();
        assertBrowser(host, WebUrls.helpRules, "平台规则");

        host = host(AboutFragment.newInstance(null));
        ListView list = host.findViewById(R.id.about_listview);
        // The about list has five items; position 1 holds the platform introduction.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("平台简介", row(list, 1, R.id.about_item));
        list.performItemClick(null, 1, 1);
        assertBrowser(host, WebUrls.helpPlatform, "平台简介");
        assertTrue(MoreJobsTest.page(WebUrls.helpPlatform).contains("平台简介"));
    }

    /** Opens the buy screen with the product as the product screen has it from the server. */
    private ProductBuyActvity launchBuy(String debtid) throws Exception {
        // Gets the product as JSON from the server and parses it into the bean that the product
        // screen passes on.
        ProjectDetailBean bean = JsonUtils.parseJson(post("c1_get_debt", "id", debtid), ProjectDetailBean.class);
        // The remaining amount is total minus the amount already bought, truncated to an int:
        // 500000.00 - 480000.00 gives "20000".
        String left = String.valueOf((int) (Double.parseDouble(bean.getAmount()) - Double.parseDouble(bean.getInbox())));
        return launch(ProductBuyActvity.class, new Intent().putExtra("project_bean", bean).putExtra("syje", left).putExtra("debtid", debtid));
    }

    private static String post(String service, String... keyValues) throws Exception {
        // Signs the parameters the standard way, adding the current session id and then the
        // key/value pairs in order; an odd number of arguments overruns the array.
        HashMap<String, String> params = ApiParams.buildSignedParams(ApiParams.SignType.STANDARD, service, map -> {
            map.put("sessionid", UserInfo.sessionId);
            for (int i = 0; i < keyValues.length; i += 2) map.put(keyValues[i], keyValues[i + 1]);
        });
        // Returns the response body as a string, for parsing or for ignoring when only the side
        // effect matters.
        return NetUtils.postHttps(CCApp.apiBaseUrl + service, params, "utf-8");
    }

    private static FragmentActivity host(Fragment fragment) {
        // A bare FragmentActivity, fully set up, serves as the host, so the fragment's views end
        // up under android.R.id.content.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views can be found before settle lets
        // its requests finish.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        settle();
        return host;
    }

    private static void fill(Activity screen, String name, String idcard, String cardno, String tradepwd) {
        ((EditText) screen.findViewById(R.id.name_edt)).setText(name);
        ((EditText) screen.findViewById(R.id.identify_edt)).setText(idcard);
        ((EditText) screen.findViewById(R.id.bank_cardno_edt)).setText(cardno);
        ((EditText) screen.findViewById(R.id.password_edt)).setText(tradepwd);
    }

    private static void assertBrowser(Activity from, String url, String title) {
        // Takes the next started intent, so each call checks exactly one click's result, in order.
        Intent browser = nextStarted(from);
        assertNotNull(browser);
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        // The url is checked with contains because the screen may add the base address or
        // parameters around it.
        assertTrue(browser.getStringExtra("url"), browser.getStringExtra("url").contains(url));
        assertEquals(title, browser.getStringExtra("webName"));
    }

    private static ListView ptrList(Activity screen) {
        // The pull-to-refresh wrapper holds the real ListView, whose adapter also counts header
        // rows.
        return ((PullToRefreshListView) screen.findViewById(R.id.jl_listview)).getRefreshableView();
    }

    /** The text of a view in the list's row at this position (header rows count). */
    private static String row(ListView list, int position, int id) {
        // Each call binds a new row view with no recycled view, so rows never share state between
        // reads.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        // The view must be a TextView, or the cast fails.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
