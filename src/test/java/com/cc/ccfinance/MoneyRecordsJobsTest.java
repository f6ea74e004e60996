/*
 * Checks the money-flow screen, the frozen list, the recharge records and the guarded entry
 * buttons into recharge and withdrawal, all against the test server. `post` signs and sends a
 * request the way the app does, so tests can create withdrawals or recharges before a screen
 * loads. The list helpers render rows straight from the adapter, and `pull` drags the
 * pull-to-refresh widget to trigger a fresh first page or the next page. Counts subtract the
 * list's non-data rows: two for money flow and one for the frozen and recharge lists, as the
 * assertions use them.
 */
package com.cc.ccfinance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.cc.ccfinance.VerifyCardJobsTest.click;
import static com.cc.ccfinance.VerifyCardJobsTest.login;
import static com.cc.ccfinance.VerifyCardJobsTest.message;
import static com.cc.ccfinance.VerifyCardJobsTest.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.ui.account.MoneyFlowingWaterActivity;
import com.cc.ccfinance.ui.account.MyPrepaidActivity;
import com.cc.ccfinance.ui.account.input.RechargeMonetaryActivity;
import com.cc.ccfinance.ui.account.input.WithdrawDepositActivity;
import com.cc.ccfinance.ui.account.verify.IDCardVerifyActivity;
import com.cc.ccfinance.ui.account.verify.SetBankCardActivity;
import com.cc.ccfinance.ui.account.verify.SetTradePwdActivity;
import com.cc.ccfinance.ui.old.FrozenListActivity;
import com.cc.ccfinance.utils.ApiParams;
import com.cc.ccfinance.utils.NetUtils;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshListView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Money flow, recharge records and the entries to recharge/withdraw, against the stand-in server. */
public class MoneyRecordsJobsTest extends AppTest {

    /** Calls an endpoint as the logged-in user, the way the app signs its requests. */
    private static String post(String service, String... keyValues) throws Exception {
        // The session id comes from the current login, so the server books the call to that user.
        // `keyValues` are read in key, value pairs, so an odd count throws at the last key.
        HashMap<String, String> params = ApiParams.buildSignedParams(ApiParams.SignType.STANDARD, service, map -> {
            map.put("sessionid", UserInfo.sessionId);
            for (int i = 0; i < keyValues.length; i += 2) map.put(keyValues[i], keyValues[i + 1]);
        });
        return NetUtils.postHttps(CCApp.apiBaseUrl + service, params, "utf-8");
    }

    private static ListView list(Activity a) {
        // The pull-to-refresh widget wraps an inner ListView, which owns the adapter and the empty
        // view.
        return ((PullToRefreshListView) a.findViewById(R.id.jl_listview)).getRefreshableView();
    }

    /** The text of a view in the list's row at that position (headers counted). */
    private static TextView cell(ListView lv, int position, int id) {
        // Passing a null convertView makes the adapter build a fresh row on each call, so the text
        // reflects the adapter's current data.
        return (TextView) lv.getAdapter().getView(position, null, lv).findViewById(id);
    }

    private static String cellText(ListView lv, int position, int id) {
        return cell(lv, position, id).getText().toString();
    }

    /** Drags the list down from its top (a fresh first page) or up from its end (the next page). */
    private static void pull(Activity a, boolean down) {
        View v = a.findViewById(R.id.jl_listview);
        ListView lv = list(a);
        // Selecting the first or last row and idling the main looper puts the list at its top or
        // bottom edge before the drag, which the widget needs before it starts a pull.
        lv.setSelection(down ? 0 : lv.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        // The drag starts 5 px inside the top and moves down, or starts 5 px above the bottom and
        // moves up, by 40 px per step. Twelve steps make 480 px.
        float from = down ? 5 : v.getHeight() - 5, step = down ? 40 : -40;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, from, 0));
        for (int i = 1; i <= 12; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 20, from + step * i, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 13, MotionEvent.ACTION_UP, 20, from + step * 12, 0));
        // Advancing the clock 1,000 ms lets delayed refresh work run, and `settle` then finishes
        // the request it started.
        advance(1000);
        settle();
    }

    private static Class<?> startedClass(Activity a) {
        Intent i = nextStarted(a);
        // Returns null when the activity started nothing, which the entry tests assert before
        // confirming a dialog.
        return i == null ? null : classOf(i);
    }

    private static Class<?> classOf(Intent i) {
        try {
            return Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // An intent naming a class that cannot be loaded fails the test as an assertion.
            throw new AssertionError(e);
        }
    }

    @Test
    public void moneyFlowShowsBalanceRowsAndWithdrawalInProcess() throws Exception {
        login("13800000001");
        // A 500 withdrawal made through the API before the screen loads: 50,000 − 500 = 49,500,
        // and the processing tip shows it.
        post("c1_withdraw", "amount", "500.00", "tradepwd", "123456");
        MoneyFlowingWaterActivity a = launch(MoneyFlowingWaterActivity.class, new Intent());
        assertEquals("49,500.00", text(a, R.id.balance_textview));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tips_layout).getVisibility());
        assertEquals("您有500.00元提现正在处理中", text(a, R.id.hint_txt));
        ListView lv = list(a);
        // Position 2 is the first data row and position 4 the last, so the three rows follow two
        // leading rows.
        assertEquals(3, lv.getAdapter().getCount() - 2);
        assertEquals("提现", cellText(lv, 2, R.id.center_txt));
        assertEquals("-提现至工商银行尾号4567，手续费2.00元", cellText(lv, 2, R.id.id_txt));
        assertEquals("500.00元", cellText(lv, 2, R.id.left_top));
        assertEquals("49,500.00", cellText(lv, 2, R.id.remainamount_txt));
        assertEquals("+50,000.00元", cellText(lv, 4, R.id.left_top));

        // The title menu pops up, and picking income narrows the list to one recharge row, changes
        // the title and hides the menu.
        click(a, R.id.right_btn);
        assertEquals(View.VISIBLE, a.findViewById(R.id.pop_layout).getVisibility());
        click(a, R.id.recharge_txt);
        assertEquals("收入明细", text(a, R.id.appTitle_txt));
        assertEquals(View.GONE, a.findViewById(R.id.pop_layout).getVisibility());
        assertEquals(1, lv.getAdapter().getCount() - 2);
        assertEquals("充值", cellText(lv, 2, R.id.center_txt));

        click(a, R.id.recharge_btn);
        assertEquals(RechargeMonetaryActivity.class, startedClass(a));
        click(a, R.id.withdraw_deposit);
        // Withdraw is started for a result with request code 1, and `RESULT_OK` coming back makes
        // the money-flow screen finish.
        ShadowActivity.IntentForResult w = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(WithdrawDepositActivity.class, classOf(w.intent));
        assertEquals(1, w.requestCode);
        shadowOf(a).receiveResult(w.intent, Activity.RESULT_OK, null);
        assertTrue(a.isFinishing());
    }

    /** The tip for the first missing step, its button leading there; a card change under review blocks withdrawal. */
    @Test
    public void moneyFlowEntriesAskForTheMissingStepFirst() {
        // Clearing account 13800000001's trade password leaves that as its only missing step, for
        // the third case.
        server.user("13800000001").addProperty("#tradepwd", "");
        // Each case holds the account, the dialog message and the confirm label; `next` holds the
        // screen that the confirm must open.
        String[][] cases = {
                {"13800000002", "您还未完成实名认证，请先认证后再购买", "认证"},
                {"13800000002", "您还未绑定银行卡，请先添加银行卡", "添加"},
                {"13800000001", "请先设置交易密码", "设置"}};
        Class<?>[] next = {IDCardVerifyActivity.class, SetBankCardActivity.class, SetTradePwdActivity.class};
        for (int i = 0; i < cases.length; i++) {
            // Before the second case, setting degree "1" for 13800000002 moves it past the first
            // check, so the bank-card tip shows next.
            if (i == 1) server.user("13800000002").addProperty("degree", "1");
            login(cases[i][0]);
            MoneyFlowingWaterActivity a = launch(MoneyFlowingWaterActivity.class, new Intent());
            // The second case goes through the withdraw button and the others through recharge,
            // which shows that both buttons check the steps in the same order.
            click(a, i == 1 ? R.id.withdraw_deposit : R.id.recharge_btn);
            Dialog d = ShadowDialog.getLatestDialog();
            assertEquals(cases[i][1], message(d));
            assertEquals(cases[i][2], ((TextView) d.findViewById(R.id.view_dialog_confirm)).getText().toString());
            // Nothing starts until the tip's confirm is clicked, and that click both dismisses the
            // dialog and opens the step's screen.
            assertNull(startedClass(a));
            d.findViewById(R.id.view_dialog_confirm).performClick();
            assertFalse(d.isShowing());
            assertEquals(next[i], startedClass(a));
        }
        login("13800000002");
        assertEquals(View.GONE, launch(MoneyFlowingWaterActivity.class, new Intent()).findViewById(R.id.tips_layout).getVisibility());

        login("13800000001");
        // The password is restored so that only the pending bank-card change, a record with state
        // "1" for uid 1, can block withdrawal.
        server.user("13800000001").addProperty("#tradepwd", "123456");
        if (!server.state().has("changes")) server.state().add("changes", new JsonArray());
        JsonObject change = new JsonObject();
        change.addProperty("#uid", "1");
        change.addProperty("#kind", "bank");
        change.addProperty("state", "1");
        server.state().getAsJsonArray("changes").add(change);
        MoneyFlowingWaterActivity a = launch(MoneyFlowingWaterActivity.class, new Intent());
        click(a, R.id.withdraw_deposit);
        Dialog review = ShadowDialog.getLatestDialog();
        assertEquals("抱歉，您的银行卡更换申请正在审核中，暂时无法提现，请审核后再操作！",
                ((TextView) review.findViewById(R.id.tips_txt)).getText().toString());
        review.findViewById(R.id.confirm_btn).performClick();
        assertFalse(review.isShowing());
        // Confirming the review notice only closes it; no screen opens.
        assertNull(nextStarted(a));
    }

    /** Pulling up asks for the next page of ten; at the end the list stays as it is. */
    @Test
    public void moneyFlowPagesByTen() {
        // Ten copies of the first cashflow row, each with its own memo and dated i days earlier
        // (86,400,000 ms per day), overflow the first page of ten.
        JsonArray flow = server.state().getAsJsonArray("cashflow");
        for (int i = 1; i <= 10; i++) {
            JsonObject o = flow.get(0).getAsJsonObject().deepCopy();
            o.addProperty("memo", "回款" + i);
            o.addProperty("tradedate", String.valueOf(System.currentTimeMillis() - 86400000L * i));
            flow.add(o);
        }
        login("13800000001");
        MoneyFlowingWaterActivity a = launch(MoneyFlowingWaterActivity.class, new Intent());
        ListView lv = list(a);
        assertEquals(10, lv.getAdapter().getCount() - 2);
        pull(a, false);
        // The second page brings only two rows, 12 in all, and the last of them is the seeded
        // withdrawal.
        assertEquals(12, lv.getAdapter().getCount() - 2);
        assertEquals("-提现至工商银行尾号4567", cellText(lv, 12, R.id.id_txt));
        pull(a, false);
        // Past the end, another pull adds nothing and the count stays at 12.
        assertEquals(12, lv.getAdapter().getCount() - 2);
    }

    /** Pulling down starts over from page 1: a withdrawal paid out since leaves the frozen list. */
    @Test
    public void frozenListPullDownStartsOver() throws Exception {
        login("13800000001");
        post("c1_withdraw", "amount", "300.00", "tradepwd", "123456");
        FrozenListActivity a = launch(FrozenListActivity.class, new Intent());
        // One leading row comes before the data, so one frozen withdrawal shows.
        assertEquals(1, list(a).getAdapter().getCount() - 1);
        // Marking the withdrawals paid on the server directly changes nothing on screen until the
        // list reloads.
        server.records("withdraws", "13800000001").forEach(w -> w.addProperty("state", "1"));
        // Pulling down reloads from page 1, so the paid withdrawal drops out and the empty view
        // shows.
        pull(a, true);
        assertEquals(0, list(a).getAdapter().getCount() - 1);
        assertEquals(View.VISIBLE, list(a).getEmptyView().getVisibility());
    }

    @Test
    public void rechargeRecordsAreReachedFromTheRechargeScreen() throws Exception {
        login("13800000001");
        // A recharge created through the API without payment stays processing and is listed first,
        // above the seeded 50,000 one.
        post("c2_recharge_app", "amount", "200");
        RechargeMonetaryActivity r = launch(RechargeMonetaryActivity.class, new Intent());
        click(r, R.id.right_btn);
        MyPrepaidActivity a = launch(MyPrepaidActivity.class, nextStarted(r));
        assertEquals("充值记录", text(a, R.id.appTitle_txt));
        ListView lv = list(a);
        assertEquals(2, lv.getAdapter().getCount() - 1);
        assertEquals("处理中", cellText(lv, 1, R.id.state_textview));
        assertEquals("+200.00元", cellText(lv, 1, R.id.amount_textview));
        // The amount colour follows the state: gray for processing, black for success.
        assertEquals(a.getResources().getColor(R.color.gray_text_light), cell(lv, 1, R.id.amount_textview).getCurrentTextColor());
        assertEquals("充值成功", cellText(lv, 2, R.id.state_textview));
        assertEquals("+50,000.00元", cellText(lv, 2, R.id.amount_textview));
        assertEquals(a.getResources().getColor(R.color.text_black), cell(lv, 2, R.id.amount_textview).getCurrentTextColor());

        login("13800000003");
        // Account 13800000003 has no recharges, so only the leading row remains and the empty view
        // shows.
        lv = list(launch(MyPrepaidActivity.class, new Intent()));
        assertEquals(0, lv.getAdapter().getCount() - 1);
        assertEquals(View.VISIBLE, lv.getEmptyView().getVisibility());
    }
}
