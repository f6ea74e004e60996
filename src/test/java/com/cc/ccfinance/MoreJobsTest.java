/*
 * Exercises the informational screens: about-us web tabs, notices with read marking and the main
 * badge, invite counts, QR code and sharing, feedback, guest service and contact. Before each test
 * the user is logged out, `CCApp.db` is nulled and the recorded shares are cleared, so index 0 of
 * `SHARED` is the test's own share. Each screen is launched with the intent its caller sends, then
 * the test checks loaded URLs, list rows, started intents, toasts, or what the server stored. The
 * helpers render list rows past one leading row, decode the QR bitmap with ZXing, and fetch pages
 * over HTTP.
 */
package com.cc.ccfinance;

import static com.cc.ccfinance.AccountJobsTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cc.ccfinance.constants.WebUrls;
import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.ui.MainActivity;
import com.cc.ccfinance.ui.account.MyInviteRecordActivity;
import com.cc.ccfinance.ui.account.input.AdviseActivity;
import com.cc.ccfinance.ui.help.HelpContactUsActivity;
import com.cc.ccfinance.ui.more.AboutUsActivity;
import com.cc.ccfinance.ui.more.GuestServiceActivity;
import com.cc.ccfinance.ui.more.InviteActivity;
import com.cc.ccfinance.ui.more.NewActActivity;
import com.cc.ccfinance.utils.BrowserActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** About us, notices, invite, feedback, guest service and contact: each from the intent its caller sends. */
public class MoreJobsTest extends AppTest {

    private Application app;

    @Before
    public void loggedOut() {
        app = RuntimeEnvironment.getApplication();
        UserInfo.doAfterLogout(app);
        CCApp.db = null;
        UMSocialService.SHARED.clear();
    }

    @Test
    public void aboutUsTabsShowTheServersPages() throws Exception {
        AboutUsActivity screen = launch(AboutUsActivity.class, new Intent());
        WebView web = screen.findViewById(R.id.webview);
        // The default tab loads the about-us page; each tab click reloads the same WebView with
        // another URL.
        assertEquals(WebUrls.helpAboutUsAlt, shadowOf(web).getLastLoadedUrl());
        screen.findViewById(R.id.safe_txt).performClick();
        assertEquals(WebUrls.helpSecurityGuarantee, shadowOf(web).getLastLoadedUrl());
        // The selected tab turns pink and its underline shows, while the first tab's underline
        // hides.
        assertEquals(screen.getResources().getColor(R.color.text_dark_pink), ((TextView) screen.findViewById(R.id.safe_txt)).getCurrentTextColor());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.line2_view).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.line0_view).getVisibility());
        screen.findViewById(R.id.rule_txt).performClick();
        assertEquals(WebUrls.helpRules, shadowOf(web).getLastLoadedUrl());
        // `page` also fetches each URL over HTTP, requiring status 200 and the page's heading
        // text.
        assertTrue(page(WebUrls.helpAboutUsAlt).contains("关于我们"));
        assertTrue(page(WebUrls.helpRules).contains("平台规则"));
        assertTrue(page(WebUrls.helpSecurityGuarantee).contains("安全保障"));
    }

    @Test
    public void noticesListByTabOpenDetailsAndMarkRead() {
        // With `mNewAcState` "0" the screen opens on the two notices; counts and positions skip
        // one leading row.
        NewActActivity screen = launch(NewActActivity.class, new Intent().putExtra("mNewAcState", "0"));
        ListView list = ((com.fendafen.lib.ui.pulltorefresh.PullToRefreshListView) screen.findViewById(R.id.jl_listview)).getRefreshableView();
        assertEquals(2, list.getAdapter().getCount() - 1);
        assertEquals("平台系统升级公告", rowText(list, 0, R.id.item_txt));
        int unread = screen.getResources().getColor(R.color.black_translucent), read = screen.getResources().getColor(R.color.text_gray);
        assertEquals(unread, rowColor(list, 0));
        // a notice without a page only toasts, and counts as read
        list.performItemClick(null, 2, 2);
        assertEquals("暂无详情信息", ShadowToast.getTextOfLatestToast());
        assertEquals(read, rowColor(list, 1));
        // Position 1 is the first notice, which opens the browser with its help URL and its title
        // as `webName`.
        list.performItemClick(null, 1, 1);
        Intent browser = nextStarted(screen);
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertTrue(browser.getStringExtra("url").startsWith(CCApp.apiBaseUrl + "help?code=notice-1"));
        assertEquals("平台系统升级公告", browser.getStringExtra("webName"));

        // Switching tabs reloads the list with the single product notice, unread at first.
        screen.findViewById(R.id.product_layout).performClick();
        settle();
        assertEquals(1, list.getAdapter().getCount() - 1);
        assertEquals("季季红1期上线", rowText(list, 0, R.id.item_txt));
        assertEquals(unread, rowColor(list, 0));
        // The right-hand text marks everything in the current tab as read.
        screen.findViewById(R.id.right_textview).performClick();
        assertEquals(read, rowColor(list, 0));
    }

    @Test
    public void readingEveryNoticeClearsTheMainBadge() {
        // The activity is dropped first, so that only unread notices can keep the dot showing.
        server.state().getAsJsonArray("activities").remove(0);   // the same dot also tells of a new activity
        MainActivity main = launch(MainActivity.class, new Intent());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tip_imageview2).getVisibility());

        // Both tabs must be marked read, one after the other, before the badge clears.
        NewActActivity notices = launch(NewActActivity.class, new Intent().putExtra("mNewAcState", "1"));
        notices.findViewById(R.id.right_textview).performClick();
        notices.findViewById(R.id.notice_layout).performClick();
        settle();
        notices.findViewById(R.id.right_textview).performClick();

        // MainActivity is relaunched so that it re-reads the read state; the badge is now gone.
        main = launch(MainActivity.class, new Intent());
        assertEquals(View.GONE, main.findViewById(R.id.tip_imageview2).getVisibility());
    }

    @Test
    public void noticesWithNoneShowTheEmptyView() {
        // Removing the first two sections leaves no notices, so the empty view shows the standard
        // empty-data text.
        server.state().getAsJsonArray("sections").remove(0);
        server.state().getAsJsonArray("sections").remove(0);
        NewActActivity screen = launch(NewActActivity.class, new Intent());
        ListView list = ((com.fendafen.lib.ui.pulltorefresh.PullToRefreshListView) screen.findViewById(R.id.jl_listview)).getRefreshableView();
        assertEquals(View.VISIBLE, list.getEmptyView().findViewById(R.id.empty_txt).getVisibility());
        assertEquals(screen.getString(R.string.string_empty_data), ((TextView) list.getEmptyView().findViewById(R.id.empty_txt)).getText().toString());
    }

    @Test
    public void inviteShowsCountsQrCodeAndSharesTheLink() throws Exception {
        login("13800000001");
        InviteActivity screen = launch(InviteActivity.class, new Intent());
        // The invite and trade counts come from the server for this account.
        assertEquals("2", text(screen, R.id.invite_msg_txt));
        assertEquals("1", text(screen, R.id.trade_msg_txt));
        assertEquals(View.GONE, screen.findViewById(R.id.qrcode_layout).getVisibility());
        screen.findViewById(R.id.switch_txt).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.qrcode_layout).getVisibility());
        // The QR image is decoded back and must equal the invite link, which carries the user's
        // uid.
        Bitmap qr = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.qrcode_image)).getDrawable()).getBitmap();
        assertEquals(UserInfo.invite_link, decodeQr(qr));
        assertTrue(UserInfo.invite_link.contains("uid=1"));

        screen.findViewById(R.id.send_btn).performClick();
        settle();
        AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(panel);
        // Item 1 of the share panel picks the chat platform, and the recorded share holds the
        // server's title, text and the invite link.
        shadowOf(panel).clickOnItem(1);
        UMSocialService.ShareRecord shared = UMSocialService.SHARED.get(0);
        assertEquals(SHARE_MEDIA.WEIXIN, shared.platform);
        assertEquals("邀请好友得红包", shared.title);
        assertEquals("好友投资，您得返利", shared.content);
        assertEquals(UserInfo.invite_link, shared.targetUrl);

        screen.findViewById(R.id.my_gain_linearlayout).performClick();
        assertEquals(MyInviteRecordActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
    }

    @Test
    public void inviteSharesTheAppTextsWhenTheServerHasNone() {
        login("13800000001");
        // Without entry 3 of `shareinfo`, the SMS text falls back to the app's own string, then a
        // space, then the link.
        server.state().getAsJsonArray("shareinfo").remove(3);
        InviteActivity screen = launch(InviteActivity.class, new Intent());
        screen.findViewById(R.id.send_btn).performClick();
        settle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        UMSocialService.ShareRecord shared = UMSocialService.SHARED.get(0);
        assertEquals(SHARE_MEDIA.SMS, shared.platform);
        assertEquals(screen.getString(R.string.share_content_invite) + " " + UserInfo.invite_link, shared.content);
    }

    @Test
    public void feedbackIsStoredByTheServer() {
        login("13800000001");
        AdviseActivity screen = launch(AdviseActivity.class, new Intent());
        // Empty content only toasts, so no request is sent.
        screen.findViewById(R.id.submit_btn).performClick();
        assertEquals("请先输入您的反馈意见！", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.content_edt)).setText("希望增加更多产品");
        ((EditText) screen.findViewById(R.id.contact_way_edittext)).setText("13800000001");
        screen.findViewById(R.id.submit_btn).performClick();
        settle();
        assertEquals("提交成功，感谢您的宝贵意见！", ShadowToast.getTextOfLatestToast());
        // The content box clears after success, while the contact box keeps its value.
        assertEquals("", text(screen, R.id.content_edt));
        JsonArray feedback = server.state().getAsJsonArray("feedback");
        JsonObject last = feedback.get(feedback.size() - 1).getAsJsonObject();
        // The server stores the content and the contact joined with no separator, together with
        // the session's uid.
        assertEquals("希望增加更多产品13800000001", last.get("msg").getAsString());
        assertEquals("1", last.get("#uid").getAsString());

        // the discover tab opens it without a login: the feedback is taken all the same
        UserInfo.doAfterLogout(app);
        ((EditText) screen.findViewById(R.id.content_edt)).setText("没有登录也能反馈");
        // After logout the feedback is still accepted; the kept contact number ends the message,
        // and the stored uid is empty.
        screen.findViewById(R.id.submit_btn).performClick();
        settle();
        assertEquals("提交成功，感谢您的宝贵意见！", ShadowToast.getTextOfLatestToast());
        last = feedback.get(feedback.size() - 1).getAsJsonObject();
        assertEquals("没有登录也能反馈13800000001", last.get("msg").getAsString());
        assertEquals("", last.get("#uid").getAsString());
    }

    @Test
    public void guestServiceOpensFeedback() {
        GuestServiceActivity screen = launch(GuestServiceActivity.class, new Intent());
        assertEquals("客户服务", text(screen, R.id.appTitle_txt));
        screen.findViewById(R.id.feedback_txt).performClick();
        assertEquals(AdviseActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
    }

    @Test
    public void contactUsShowsItsPage() {
        HelpContactUsActivity screen = launch(HelpContactUsActivity.class, new Intent());
        assertEquals("联系我们", text(screen, R.id.title));
        assertEquals("意见反馈", text(screen, R.id.btn_feedback_comment));
        screen.findViewById(R.id.btn_feedback_comment).performClick();
        assertEquals(AdviseActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String rowText(ListView list, int item, int id) {
        // `item + 1` skips the leading row, so item 0 is the first notice.
        return ((TextView) list.getAdapter().getView(item + 1, null, list).findViewById(id)).getText().toString();
    }

    private static int rowColor(ListView list, int item) {
        return ((TextView) list.getAdapter().getView(item + 1, null, list).findViewById(R.id.item_txt)).getCurrentTextColor();
    }

    private static String decodeQr(Bitmap bitmap) throws Exception {
        // Reads the ARGB pixels row by row (stride w) and binarizes them for ZXing; decoding
        // throws if no QR code is found.
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
    }

    static String page(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // The URL is the failure message. The `"\\A"` delimiter reads the whole stream as one
        // token, and an empty body yields "".
        assertEquals(url, 200, c.getResponseCode());
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }
}
