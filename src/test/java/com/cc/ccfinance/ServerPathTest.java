/*
 * Drives the app's network tasks against the server that AppTest provides and checks what each
 * task hands to its callback and how it changes the static UserInfo fields, the saved preferences
 * and the calling screen. Each test builds a plain activity and logs a user in with a session
 * taken from the server. It then starts a task and blocks in run until the task reports FINISHED
 * before asserting. The cases are a good session, a session the server no longer knows, and a base
 * URL with nothing listening. The tests share static state (UserInfo, GetCardAsnyTask.firstCard,
 * CCApp.apiBaseUrl), so the last test restores the URL in a finally block.
 */
package com.cc.ccfinance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.cc.ccfinance.asynctask.GetCardAsnyTask;
import com.cc.ccfinance.asynctask.GetInfoAsyncTask;
import com.cc.ccfinance.asynctask.ReqGatewayAsyncTask;
import com.cc.ccfinance.constants.WebUrls;
import com.cc.ccfinance.entity.GatewayListBean;
import com.cc.ccfinance.entity.HelpCommonListBean;
import com.cc.ccfinance.entity.MyCradBean;
import com.cc.ccfinance.entity.MyCradListBean;
import com.cc.ccfinance.entity.UserFinanceBean;
import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.ui.account.input.LoginAndRegisterActivity;
import com.cc.ccfinance.utils.ApiParams;
import com.cc.ccfinance.utils.JsonUtils;
import com.cc.ccfinance.utils.NetUtils;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The app's HTTP path (tasks, ApiParams, NetUtils, JsonUtils, CommonAsyncTask) against the running stand-in server. */
public class ServerPathTest extends AppTest {

    /**
     * Every test logs in as this user, and the assertions expect the server to hold one bound card
     * and a trade password for it.
     */
    private static final String MOBILE = "13800000001";

    @Test
    public void loggedInUsersInfoCardsAndGatewaysArrive() {
        Activity screen = screen();
        logIn(MOBILE);
        // One slot per callback (info, cards, gateways); the lambdas write into an array because
        // captured locals must be effectively final.
        Object[] got = new Object[3];
        run(new GetInfoAsyncTask(screen, false, false, R.string.string_loading_hard, r -> got[0] = r).execute());
        assertEquals(0, ((UserFinanceBean) got[0]).getErrcode());
        assertEquals("张三", UserInfo.realname);
        assertEquals(MOBILE, UserInfo.mobile);
        // The balance is kept as a string, so it is parsed and compared with the server's number
        // within 0.001.
        assertEquals(server.balance(MOBILE), Double.parseDouble(UserInfo.balance2), 0.001);
        assertTrue(UserInfo.isBindCard());
        assertTrue(UserInfo.isTradePwdAdded());
        assertEquals("6222020200001234567", UserInfo.defaultCardno);
        // saved: a restart reads the same user back
        UserInfo.realname = null;
        // Clearing one field and reloading from shared preferences proves the user was written to
        // disk, not only to the static fields.
        UserInfo.initUserInfoWithSharedPreferences(screen);
        assertEquals("张三", UserInfo.realname);
        assertTrue(UserInfo.isLogined());

        run(new GetCardAsnyTask(screen, false, false, R.string.string_loading_hard, r -> got[1] = r).execute());
        assertEquals(1, ((MyCradListBean) got[1]).getList().size());
        // Besides the callback, the card task keeps the first card of the list in the static
        // firstCard.
        assertEquals("6222020200001234567", GetCardAsnyTask.firstCard.getCardno());
        assertEquals("工商银行", GetCardAsnyTask.firstCard.getBank());

        run(new ReqGatewayAsyncTask(screen, false, false, R.string.string_loading_hard, r -> got[2] = r).execute());
        GatewayListBean gateways = (GatewayListBean) got[2];
        assertEquals(0, gateways.getErrcode());
        // Gateways keep the server's order, so their types are checked by position.
        assertEquals(11, gateways.getGateway().get(0).getType());
        assertEquals(18, gateways.getGateway().get(1).getType());
        assertFalse(screen.isFinishing());

        // postHttps on the http base posts the form; a null value is sent as absent
        HashMap<String, String> p = ApiParams.buildSignedParams(ApiParams.SignType.STANDARD, "c1_get_sections", m -> {
            m.put("code", WebUrls.bannerHome);
            m.put("pn", "1");
            m.put("size", "2");
            m.put("sessionid", null);
        });
        HelpCommonListBean sections = JsonUtils.parseJson(
                NetUtils.postHttps(CCApp.apiBaseUrl + "c1_get_sections", p, "utf-8"), HelpCommonListBean.class);
        assertEquals(0, sections.getErrcode());
        // The request asked for a size of 2, so the server may return fewer sections but not more,
        // and at least one must exist.
        assertTrue(sections.getList().size() > 0 && sections.getList().size() <= 2);
        assertNotNull(sections.getList().get(0).getTitle());
    }

    @Test
    public void unknownSessionLogsTheUserOut() {
        Activity screen = screen();
        logIn(MOBILE);
        // After this the old session id gets errcode 1 on the next request.
        server.reset(); // the server forgets the session
        Object[] got = new Object[1];
        // The extra true argument is what makes the task open the login screen on errcode 1; the
        // second half of the test omits it and sees no login screen.
        run(new GetInfoAsyncTask(screen, false, false, R.string.string_loading_hard, true, r -> got[0] = r).execute());
        assertEquals(1, ((UserFinanceBean) got[0]).getErrcode());
        assertFalse(UserInfo.isLogined());
        assertEquals("", UserInfo.realname);
        // Logout must empty the user's preferences file as well as the static fields.
        assertTrue(screen.getSharedPreferences(CCApp.userPrefKey, Context.MODE_PRIVATE).getAll().isEmpty());
        Intent next = nextStarted(screen);
        assertEquals(LoginAndRegisterActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());

        // without the jump: logged out and closed, no login screen; the card callback is not called
        Activity other = screen();
        logIn(MOBILE);
        // A session id the server never issued takes the same errcode 1 path without a reset.
        UserInfo.sessionId = "no-such-session";
        MyCradBean card = new MyCradBean();
        // A non-null firstCard set beforehand shows that the task clears it on errcode 1.
        GetCardAsnyTask.firstCard = card;
        run(new GetCardAsnyTask(other, false, false, R.string.string_loading_hard, r -> fail("callback on errcode 1")).execute());
        assertFalse(UserInfo.isLogined());
        assertNull(GetCardAsnyTask.firstCard);
        assertNull(nextStarted(other));
        assertTrue(other.isFinishing());
    }

    @Test
    public void serverDownGivesNull() throws Exception {
        Activity screen = screen();
        logIn(MOBILE);
        run(new GetInfoAsyncTask(screen, false, false, R.string.string_loading_hard, r -> { }).execute());
        String base = CCApp.apiBaseUrl;
        int port;
        // Binding to port 0 picks a free port, and closing the socket at the end of the try block
        // leaves nothing listening there, so connections are refused.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = closed.getLocalPort();
        }
        // The tasks build their URLs from this static field, so every request below goes to the
        // dead port.
        CCApp.apiBaseUrl = "http://127.0.0.1:" + port + "/api/";
        try {
            // The slots start as a marker string, so assertNull proves the callback ran with null
            // rather than never ran.
            Object[] got = {"unset", "unset"};
            run(new GetInfoAsyncTask(screen, false, false, R.string.string_loading_hard, true, r -> got[0] = r).execute());
            assertNull(got[0]);
            // The card kept from the earlier state must survive the failed request unchanged.
            MyCradBean card = GetCardAsnyTask.firstCard;
            run(new GetCardAsnyTask(screen, false, false, R.string.string_loading_hard, r -> fail("callback on null")).execute());
            assertEquals(card, GetCardAsnyTask.firstCard);
            run(new ReqGatewayAsyncTask(screen, false, false, R.string.string_loading_hard, r -> got[1] = r).execute());
            assertNull(got[1]);
            // the user stays logged in with the last known state, nothing opens or closes, no toast while online
            assertTrue(UserInfo.isLogined());
            assertEquals("张三", UserInfo.realname);
            assertNull(nextStarted(screen));
            assertFalse(screen.isFinishing());
            assertNull(ShadowToast.getTextOfLatestToast());
            try {
                // Called directly, postHttps throws on the refused connection, while the tasks
                // above report null instead.
                NetUtils.postHttps(CCApp.apiBaseUrl + "c1_get_userinfo", new HashMap<>(), "utf-8");
                fail("no exception");
            } catch (RuntimeException expected) {
            }
        } finally {
            // Restores the static URL so later tests reach the server even when an assertion above
            // fails.
            CCApp.apiBaseUrl = base;
        }
    }

    /** As the login screens do: the session from c1_login, then doAlfterLogin. */
    private static void logIn(String mobile) {
        // The server issues a new session for the mobile; doAlfterLogin then saves the user.
        UserInfo.sessionId = server.login(mobile);
        UserInfo.head = "";
        UserInfo.doAlfterLogin(RuntimeEnvironment.getApplication(), mobile);
    }

    private static Activity screen() {
        // setup takes the activity through create, start and resume, so it can run tasks and start
        // other activities.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Waits until the started task has delivered its result. */
    private static void run(AsyncTask<?, ?, ?> task) {
        // AsyncTask marks itself FINISHED only after onPostExecute has run the callback, so the
        // result slots are filled once this returns.
        assertTrue(waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED));
    }
}
