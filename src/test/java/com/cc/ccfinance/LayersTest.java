/*
 * Calls the helpers under the screens directly, with no activity in between: ApiParams' signed
 * request map, JsonUtils parsing, UserInfo's static login state and its saved copy, NumberUtils
 * formats and checks, MessageDbUtils' message table and unread count, and PullToRefreshListView's
 * pull gesture. UserInfo's fields are static, so the tests that use them set the session
 * themselves rather than rely on an earlier test.
 */
package com.cc.ccfinance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.cc.ccfinance.asynctask.GetCardAsnyTask;
import com.cc.ccfinance.constants.WebUrls;
import com.cc.ccfinance.entity.HelpCommonListBean;
import com.cc.ccfinance.entity.MessageBean;
import com.cc.ccfinance.entity.MyCradBean;
import com.cc.ccfinance.entity.ShareInfoBean;
import com.cc.ccfinance.entity.StatisticsBean;
import com.cc.ccfinance.entity.UserFinanceBean;
import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.ui.home.MainRecommendFragment;
import com.cc.ccfinance.utils.ApiParams;
import com.cc.ccfinance.utils.JsonUtils;
import com.cc.ccfinance.utils.MessageDbUtils;
import com.cc.ccfinance.utils.NumberUtils;
import com.cc.ccfinance.utils.RsaUtil;
import com.cc.ccfinance.utils.SharePrefsUtil;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshBase;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshListView;
import com.lidroid.xutils.DbUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The rules of the layers under the screens: request map, reply parsing, the user's state, formats, messages. */
public class LayersTest extends AppTest {

    @Test
    public void requestMapHasTheCommonKeysAndTheFillerHasTheLastWord() {
        // The filler receives the map after the common keys are in, so any key it puts overrides
        // the common value.
        HashMap<String, String> p = ApiParams.buildSignedParams(ApiParams.SignType.STANDARD, "c1_get_sections", m -> {
            m.put("code", WebUrls.bannerHome);
            m.put("sessionid", null);
        });
        // Every request carries the service name, RSA signing, UTF-8, JSON replies and the app's
        // key, version and device.
        assertEquals("c1_get_sections", p.get("service"));
        assertEquals("RSA", p.get("sign_type"));
        assertEquals("UTF-8", p.get("charset"));
        assertEquals("JSON", p.get("res_format"));
        assertEquals(CCApp.appKey, p.get("mer_id"));
        assertEquals(CCApp.versionName, p.get("version"));
        assertEquals(CCApp.deviceInfo, p.get("device"));
        assertEquals("anzhi", p.get("subcode"));
        // the filler's code replaces the common "Android"; a null value stays a key with no value
        assertEquals("mob_home_banner", p.get("code"));
        assertTrue(p.containsKey("sessionid"));
        assertNull(p.get("sessionid"));
        // the signature covers service, secret key and the ticks sent
        assertEquals(RsaUtil.sign("c1_get_sections" + CCApp.secretKey + p.get("ticks"), RsaUtil.DEFAULT_KEY), p.get("sign"));

        // An empty filler keeps the common value "Android" for code.
        HashMap<String, String> plain = ApiParams.buildSignedParams(ApiParams.SignType.STANDARD, "c1_login", m -> { });
        assertEquals("Android", plain.get("code"));
    }

    @Test
    public void jsonRepliesOfEachShapeParseAndBadInputGivesNull() {
        // Three reply shapes are covered: fields under "data", a "list" with a "total", and flat
        // fields at the top level.
        ShareInfoBean share = JsonUtils.parseJson(
                "{\"errcode\":0,\"err\":\"\",\"data\":{\"title\":\"邀请\",\"link\":\"http://x/a\",\"endtime\":\"99\"}}", ShareInfoBean.class);
        assertEquals(0, share.getErrcode());
        assertEquals("邀请", share.getData().getTitle());
        StatisticsBean stat = JsonUtils.parseJson("{\"errcode\":0,\"data\":{\"register\":\"12\",\"invest\":\"3.5\"}}", StatisticsBean.class);
        assertEquals("12", stat.getData().getRegister());

        HelpCommonListBean list = JsonUtils.parseJson("{\"errcode\":0,\"total\":\"7\",\"list\":[{\"title\":\"a\","
                + "\"url\":\"u\",\"timestamp\":1700000000000},{\"title\":\"b\",\"timestamp\":\"5\"}]}", HelpCommonListBean.class);
        assertEquals("7", list.getTotal());
        assertEquals(2, list.getList().size());
        // A timestamp parses to the same Long whether the reply sends it as a number or as a
        // string.
        assertEquals(Long.valueOf(1700000000000L), list.getList().get(0).getTimestamp());
        assertEquals(Long.valueOf(5), list.getList().get(1).getTimestamp());

        UserFinanceBean flat = JsonUtils.parseJson("{\"errcode\":1,\"err\":\"登录已过期\",\"balance2\":\"10.50\"}", UserFinanceBean.class);
        assertEquals(1, flat.getErrcode());
        assertEquals("登录已过期", flat.getErr());
        assertEquals("10.50", flat.getBalance2());
        // A reply with no errcode reads as 300, not 0, so an empty object never passes for
        // success.
        assertEquals(300, JsonUtils.parseJson("{}", UserFinanceBean.class).getErrcode());

        // A null, an empty string, an HTML error page, a top-level array and truncated JSON each
        // give null instead of throwing.
        for (String bad : new String[] {null, "", "<html>502</html>", "[{\"errcode\":0}]", "{\"errcode\":"}) {
            assertNull(bad, JsonUtils.parseJson(bad, UserFinanceBean.class));
        }
        // parse() on text that is not JSON gives an empty result rather than an exception.
        assertEquals(0, JsonUtils.parse("oops").length());
    }

    @Test
    public void userInfoKeepsTheLoginAndLogoutResetsAll() {
        Application app = RuntimeEnvironment.getApplication();
        // Being logged in means having a session; with none isLogined() is false.
        UserInfo.sessionId = null;
        assertFalse(UserInfo.isLogined());
        UserInfo.sessionId = "s-1";
        UserInfo.head = "h.png";
        // doAlfterLogin records the mobile both in the shared preferences and, as the reload below
        // shows, as the user name.
        UserInfo.doAlfterLogin(app, "13800000001");
        assertTrue(UserInfo.isLogined());
        assertEquals("13800000001", SharePrefsUtil.get(app, "mobile", ""));
        UserInfo.bonus2 = "20.00";
        UserInfo.tradepwd = "1";
        UserInfo.binding = "1";
        UserInfo.save(app);
        // Clears the static fields so the next call has to restore them from the saved copy.
        UserInfo.sessionId = UserInfo.bonus2 = UserInfo.tradepwd = UserInfo.userName = UserInfo.balance = null;
        UserInfo.initUserInfoWithSharedPreferences(app);
        assertEquals("s-1", UserInfo.sessionId);
        assertEquals("13800000001", UserInfo.userName);
        assertEquals("h.png", UserInfo.head);
        assertEquals("20.00", UserInfo.bonus2);
        // balance, never set in this test, comes back as the empty string rather than null.
        assertEquals("", UserInfo.balance);
        assertTrue(UserInfo.isTradePwdAdded());
        assertTrue(UserInfo.isBindCard());

        // Logout also clears the cached first card and the update flag, empties the user
        // preferences and sends the reload broadcast last.
        GetCardAsnyTask.firstCard = new MyCradBean();
        UserInfo.UPDATE = true;
        UserInfo.doAfterLogout(app);
        assertFalse(UserInfo.isLogined());
        assertEquals("", UserInfo.bonus2);
        assertFalse(UserInfo.isTradePwdAdded());
        assertFalse(UserInfo.isBindCard());
        assertFalse(UserInfo.UPDATE);
        assertNull(GetCardAsnyTask.firstCard);
        assertTrue(app.getSharedPreferences(CCApp.userPrefKey, Context.MODE_PRIVATE).getAll().isEmpty());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(MainRecommendFragment.reloadAction, sent.get(sent.size() - 1).getAction());
        // After logout the preferences hold no session, so reloading them leaves the user logged
        // out.
        UserInfo.initUserInfoWithSharedPreferences(app);
        assertFalse(UserInfo.isLogined());
    }

    @Test
    public void numberFormatsTheScreensShow() {
        // Money keeps two decimals with thousands grouping: 1234567.8 becomes 1,234,567.80, and an
        // empty string 0.00.
        assertEquals("1,234,567.80", NumberUtils.formatMoney("1234567.8"));
        assertEquals("0.00", NumberUtils.formatMoney(""));
        assertEquals("0.05", NumberUtils.formatAmount(0.049));
        // formatDecimal drops trailing zeros, so "20.00" becomes 20 and "1234.50" becomes 1,234.5;
        // null gives 0.
        assertEquals("1,234.5", NumberUtils.formatDecimal("1234.50"));
        assertEquals("20", NumberUtils.formatDecimal("20.00"));
        assertEquals("0", NumberUtils.formatDecimal(null));
        assertEquals("50,000", NumberUtils.formatGroupedNumber("50000"));
        assertEquals("0.00", NumberUtils.formatGroupedNumber(""));

        Calendar c = Calendar.getInstance();
        // clear() zeroes the seconds and milliseconds, so the millis hold only 9:07 on that day in
        // the default time zone, the one the formats use too.
        c.clear();
        c.set(2024, Calendar.JANUARY, 5, 9, 7);
        String millis = String.valueOf(c.getTimeInMillis());
        assertEquals("2024-01-05", NumberUtils.formatDate(millis));
        assertEquals("2024-01-05 09:07", NumberUtils.formatMinute(millis));
        assertEquals("2024年01月", NumberUtils.formatChineseMonth(millis));

        // An amount may end in a dot and has at most two decimals; a leading zero before another
        // digit is refused, as in "012", though "0.05" is allowed.
        assertTrue(NumberUtils.isValidAmount("12."));
        assertTrue(NumberUtils.isValidAmount("0.05"));
        assertFalse(NumberUtils.isValidAmount("012"));
        assertFalse(NumberUtils.isValidAmount("1.234"));
        assertTrue(NumberUtils.isNonNegativeInteger("100"));
        assertFalse(NumberUtils.isNonNegativeInteger("0100"));
        // checkStart is true for a time already past and false for one a minute ahead.
        assertTrue(NumberUtils.checkStart(String.valueOf(System.currentTimeMillis() - 1000)));
        assertFalse(NumberUtils.checkStart(String.valueOf(System.currentTimeMillis() + 60000)));

        // With an empty session the URL comes back unchanged.
        UserInfo.sessionId = "";
        assertEquals("http://h/p?a=1", NumberUtils.appendSignedParams("http://h/p?a=1"));
        UserInfo.sessionId = "s9";
        // Signed params go after "?" when the URL has no query; the sign is the MD5 hex of the app
        // key followed by the session, and t comes last.
        String signed = NumberUtils.appendSignedParams("http://h/p");
        assertTrue(signed, signed.startsWith("http://h/p?sessionid=s9&mer_id=" + CCApp.appKey
                + "&sign=" + NumberUtils.md5Hex(CCApp.appKey + "s9") + "&t="));
    }

    @Test
    public void messagesAreStoredCountedAndDeleted() {
        Application app = RuntimeEnvironment.getApplication();
        // The database file is named CCApp.databaseName, so it has to be emptied before the counts
        // below mean anything.
        DbUtils db = DbUtils.create(app, CCApp.databaseName);
        MessageDbUtils.dropMessageTable(db);
        // With the table dropped, loading gives null rather than an empty list.
        assertNull(MessageDbUtils.loadMessages(db));

        assertTrue(MessageDbUtils.saveMessage(db, "t1", "c1", "2024-01-01"));
        MessageBean pushed = new MessageBean();
        pushed.setTitle("t2");
        pushed.setContent("c2");
        pushed.setDate("2024-01-02");
        pushed.setState("0");
        assertTrue(MessageDbUtils.insertMessage(db, pushed));
        List<MessageBean> all = MessageDbUtils.loadMessages(db);
        assertEquals(2, all.size());
        // t2, added after t1 and carrying the later date, comes first in the loaded list.
        assertEquals("t2", all.get(0).getTitle());

        // the same message again is marked read, a new one is added
        MessageDbUtils.saveUnique(db, pushed);
        MessageBean third = new MessageBean();
        third.setTitle("t3");
        MessageDbUtils.saveUnique(db, third);
        all = MessageDbUtils.loadMessages(db);
        assertEquals(3, all.size());
        // t3 is now first, so the repeated t2 sits at index 1, marked read.
        assertEquals("1", all.get(1).getState());

        for (MessageBean m : all) m.setState("1");
        all.get(0).setTitle("not saved");
        // updateAllStates writes only the states: the title changed above is not saved, and t3
        // keeps its name.
        assertTrue(MessageDbUtils.updateAllStates(db, all));
        all = MessageDbUtils.loadMessages(db);
        assertEquals("t3", all.get(0).getTitle());
        assertEquals("1", all.get(2).getState());

        // Copied out of the subList view, so the delete gets a list of its own.
        List<MessageBean> chosen = new ArrayList<>(all.subList(0, 2));
        assertTrue(MessageDbUtils.deleteMessages(db, chosen));
        all = MessageDbUtils.loadMessages(db);
        assertEquals(1, all.size());
        // Deleting t3 and t2, the first two, leaves only t1.
        assertEquals("t1", all.get(0).getTitle());

        MessageDbUtils.resetUnreadCount(app);
        // Two increments and one decrement after a reset: 0 + 1 + 1 - 1 = 1.
        MessageDbUtils.incrementUnreadCount(app);
        MessageDbUtils.incrementUnreadCount(app);
        MessageDbUtils.decrementUnreadCount(app);
        assertEquals(1, MessageDbUtils.getUnreadCount(app));
        MessageDbUtils.resetUnreadCount(app);
        assertEquals(0, MessageDbUtils.getUnreadCount(app));
    }

    @Test
    public void pullPastTheHeaderRefreshesUntilComplete() {
        // A plain activity hosts the view, so the pull is tested apart from any app screen.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshListView view = new PullToRefreshListView(screen);
        // A one-element array, so the lambda can change the count.
        int[] calls = {0};
        view.setOnRefreshListener((PullToRefreshBase.OnRefreshListener<ListView>) v -> calls[0]++);
        screen.setContentView(view);
        // Lets the view lay out before any touch reaches it.
        advance(100);

        touch(view, MotionEvent.ACTION_DOWN, 100);
        // Moves from 100 to 400 in 20 px steps: a 300 px drag, and a negative scrollY means the
        // header has been pulled into view.
        for (int y = 120; y <= 400; y += 20) touch(view, MotionEvent.ACTION_MOVE, y);
        assertTrue(view.getScrollY() < 0);
        touch(view, MotionEvent.ACTION_UP, 400);
        assertTrue(view.isRefreshing());
        // The listener runs after the release settles, once for one pull.
        advance(1000);
        assertEquals(1, calls[0]);

        // Ending the refresh scrolls the header back out, to scrollY 0.
        view.onRefreshComplete();
        advance(1000);
        assertFalse(view.isRefreshing());
        assertEquals(0, view.getScrollY());

        // a short pull springs back without a refresh
        touch(view, MotionEvent.ACTION_DOWN, 100);
        touch(view, MotionEvent.ACTION_MOVE, 130);
        touch(view, MotionEvent.ACTION_MOVE, 140);
        touch(view, MotionEvent.ACTION_UP, 140);
        advance(1000);
        assertFalse(view.isRefreshing());
        assertEquals(1, calls[0]);
    }

    /**
     * Every touch is at x=50 and stamped with the current time; the event is recycled once
     * dispatched.
     */
    private static void touch(View view, int action, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, 50, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }
}
