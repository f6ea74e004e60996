/*
 * Robolectric tests that drive the account screens against the server object inherited from
 * AppTest. A typical test logs in, launches an activity and reads its visible texts as one
 * '|'-joined string. It then clicks views and checks the activity started next, dialogs, toasts
 * and the records the server holds. AccountToolsJobsTest uses the static helpers here through a
 * static import, so changing their behaviour affects both classes.
 */
package com.cc.ccfinance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cc.ccfinance.asynctask.GetInfoAsyncTask;
import com.cc.ccfinance.entity.CreditorPlanBean;
import com.cc.ccfinance.entity.ProjectDetailBean;
import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.ui.MainActivity;
import com.cc.ccfinance.ui.account.*;
import com.cc.ccfinance.ui.account.input.LoginAndRegisterActivity;
import com.cc.ccfinance.ui.product.ConfirmBuyActivity;
import com.cc.ccfinance.ui.product.ProductDetailActivity;
import com.cc.ccfinance.ui.product.ProductIntroActivity;
import com.google.gson.JsonObject;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.umeng.socialize.controller.UMSocialService;

import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Account screens: investments, returns, red packets, points, invitations. Helpers shared with AccountToolsJobsTest. */
public class AccountJobsTest extends AppTest {

    /**
     * Two test accounts: ZHANG has investments, coupons, points and invitations in these tests,
     * while NEW gets empty lists and an unverified profile.
     */
    static final String ZHANG = "13800000001", NEW = "13800000002";

    /** Logs in as the login screen does: session id, doAlfterLogin, then the user info load. */
    static void login(String mobile) {
        UserInfo.sessionId = server.login(mobile);
        UserInfo.doAlfterLogin(RuntimeEnvironment.getApplication(), mobile);
        // Clearing mobile first means the wait below only passes once the info task has set it
        // again, not because doAlfterLogin already did.
        UserInfo.mobile = null;
        new GetInfoAsyncTask(RuntimeEnvironment.getApplication(), false, true, 0, null).execute();
        // The login fails the test if the user info load never brings back this account's mobile.
        assertTrue(waitFor(() -> mobile.equals(UserInfo.mobile)));
    }

    /**
     * Explicit intent on the application context, used both to launch screens and as the intent of
     * an activity started for result.
     */
    static Intent to(Class<?> type) { return new Intent(RuntimeEnvironment.getApplication(), type); }

    /** The visible texts under a view, each followed by '|'. */
    static String texts(View v) {
        // A view that is not VISIBLE adds nothing, and neither do its children, so assertions only
        // see what the user sees.
        if (v.getVisibility() != View.VISIBLE) return "";
        // Buttons and edit fields are TextViews too, so their text is included. For example, a
        // visible layout with labels "A" and "B" gives "A|B|", in depth-first child order.
        StringBuilder sb = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    static String texts(Activity a) { return texts(a.getWindow().getDecorView()); }

    static String texts(Dialog d) { return texts(d.getWindow().getDecorView()); }

    static void shows(String shown, String... parts) {
        // The whole shown text is the failure message, so a missing part reports what was actually
        // on screen.
        for (String p : parts) assertTrue(shown, shown.contains(p));
    }

    /** The ListView of the first pull-to-refresh list under the view. */
    static ListView list(View root) { return root.findViewById(android.R.id.list); }

    static View shownFragment(Activity a) {
        List<Fragment> fs = ((FragmentActivity) a).getSupportFragmentManager().getFragments();
        // Scans from the last fragment backwards and returns the first visible one. If none is
        // visible, the index runs below zero and get throws, which fails the test.
        for (int i = fs.size() - 1; ; i--) if (fs.get(i).isVisible()) return fs.get(i).getView();
    }

    static void clickRow(ListView lv, int position) {
        // The row view is built fresh by the adapter, so rows off screen can be clicked too. The
        // position is also passed as the item id.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
        settle();
    }

    static int row(ListView lv, String text) {
        // Returns the first row whose texts contain the text. With no match, the loop runs past
        // the adapter's end and getView throws.
        for (int i = 0; ; i++) if (texts(lv.getAdapter().getView(i, null, lv)).contains(text)) return i;
    }

    static void click(Activity a, int id) {
        // settle() after each click lets the work the click started finish before the test
        // asserts.
        a.findViewById(id).performClick();
        settle();
    }

    /**
     * The latest dialog shown by any activity, not only by the activity under test.
     */
    static Dialog dialog() { return ShadowDialog.getLatestDialog(); }

    /** The activity started last, checked to be of the type. */
    static Intent started(Activity a, Class<?> type) {
        Intent i = nextStarted(a);
        // Fails with a NullPointerException if nothing was started, or with a message if the
        // started activity is of another class.
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * A missing key or a JSON null gives "", so callers compare without null checks. Other values
     * are read as strings, e.g. the number 205 becomes "205".
     */
    static String s(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : ""; }

    /** The calendar's day cell showing that date. */
    private static View dayView(View v, CalendarDay day) throws Exception {
        // Matches day cells by their class's simple name and reads the date through a reflected
        // getDate call. Only shown cells count.
        if (v.getClass().getSimpleName().equals("DayView") && v.isShown()) {
            java.lang.reflect.Method date = v.getClass().getMethod("getDate");
            date.setAccessible(true);
            return day.equals(date.invoke(v)) ? v : null;
        }
        // Depth-first search over children. It returns null when no shown cell has the date, and
        // the caller then fails on the null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = dayView(((ViewGroup) v).getChildAt(i), day);
            if (found != null) return found;
        }
        return null;
    }

    private static ProjectDetailBean project(String id) {
        // A bean with only the id set, enough for the screens that receive it under the
        // "project_bean" extra.
        ProjectDetailBean p = new ProjectDetailBean();
        p.setId(id);
        return p;
    }

    @Test
    public void myInvestmentsListsByStateAndOpenTheProduct() throws Exception {
        login(ZHANG);
        ManageMoneyActivity a = launch(ManageMoneyActivity.class, to(ManageMoneyActivity.class));
        String earning = texts(shownFragment(a));
        shows(earning, "月月盈1期| (0/3)|收益中|9.0%|10,000.00|", "月月盈0期| (1/3)|");
        // The earning tab must not list repaid holdings; those appear only after switching to the
        // repaid tab below.
        assertFalse(earning.contains("已回款"));
        ListView earningList = list(shownFragment(a));
        earningList.getAdapter().getView(1, null, earningList).findViewById(R.id.textView_hetong).performClick();
        // The contract link on row 1 starts a page whose data URL must lead to the loan contract
        // text.
        assertTrue(MoreJobsTest.page(shadowOf(a).getNextStartedActivity().getDataString()).contains("借款合同"));
        click(a, R.id.yihuikuan_layout);
        ListView repaid = list(shownFragment(a));
        shows(texts(repaid), "季季红0期| (1/1)|已回款|");
        clickRow(repaid, 1);
        // Row 1 of the repaid list opens the product detail of project 107.
        assertEquals("107", started(a, ProductDetailActivity.class).getStringExtra("id"));
    }

    @Test
    public void returnsCalendarListsDueEntriesAndOpensThePlan() throws Exception {
        login(ZHANG);
        MyReturnedMoneyActivity a = launch(MyReturnedMoneyActivity.class, to(MyReturnedMoneyActivity.class));
        ListView lv = list(a.getWindow().getDecorView());
        shows(texts(lv), "待收总额(元)|15,300.00|", "月月盈1期|1期/共3期|");

        // plan days are enabled (dotted) on the calendar; tapping one lists that day's entries only
        long first = Long.parseLong(((CreditorPlanBean) lv.getAdapter().getItem(2)).getPlandate());
        CalendarDay due = CalendarDay.from(new Date(first));
        lv.findViewById(R.id.calendar_button).performClick();
        MaterialCalendarView cv = a.findViewById(R.id.calendarView);
        cv.setCurrentDate(due, false);
        settle();
        // Checks a day with no plan entry in the same month. Ten days back after the 15th and ten
        // forward otherwise keeps it in range: day 20 checks day 10, and day 5 checks day 15.
        assertFalse(dayView(cv, CalendarDay.from(due.getYear(), due.getMonth(), due.getDay() + (due.getDay() > 15 ? -10 : 10))).isEnabled());
        dayView(cv, due).performClick();
        settle();
        // After the tap, the list holds its two leading rows plus only that day's entries, so at
        // least one and at most five.
        assertTrue(lv.getCount() > 2 && lv.getCount() < 8);
        for (int i = 2; i < lv.getCount(); i++)
            assertEquals(due, CalendarDay.from(new Date(Long.parseLong(((CreditorPlanBean) lv.getAdapter().getItem(i)).getPlandate()))));

        clickRow(lv, row(lv, "月月盈1期"));   // still on sale
        // A product still on sale answers the tap with a dialog instead of opening its plan.
        shows(texts(dialog()), "请满标后再来查看!");
        clickRow(lv, row(lv, "月月盈0期"));
        Intent next = started(a, ReturnPlanActivity.class);
        assertEquals("302", next.getStringExtra("buyrecid"));
        ReturnPlanActivity plan = launch(ReturnPlanActivity.class, next);
        shows(texts(plan), "月月盈0期", "按月付息到期还本", "已回款");
        // Two leading rows plus the three installments of this purchase.
        assertEquals(2 + 3, list(plan.getWindow().getDecorView()).getCount());
    }

    @Test
    public void backPlanDetailShowsAPlanEntryOfTheProduct() {
        // Opens the product intro on the page holding its return record list.
        ProductIntroActivity intro = launch(ProductIntroActivity.class, to(ProductIntroActivity.class).putExtra("project_bean", project("106")).putExtra("index", 2));
        ListView plans = list(intro.findViewById(R.id.return_record_listview));
        plans.getAdapter().getView(1, null, plans).findViewById(R.id.layout_bg).performClick();
        // The detail shows the installment number against the total, here the first of three.
        shows(texts(launch(BackPlanDetailActivity.class, started(intro, BackPlanDetailActivity.class))), "回款详情", "月月盈0期", "已回款", "1/3");
    }

    @Test
    public void redPacketTabsListEachKindAndTheFooterOpensTheExpiredOnes() {
        login(ZHANG);
        RedPacketDetailActivity a = launch(RedPacketDetailActivity.class, to(RedPacketDetailActivity.class));
        // The default tab lists deduction packets, with a footer link to the expired ones.
        shows(texts(shownFragment(a)), "20.00|元|还有2天过期|", "10.00|元|", "查看过期抵扣红包");
        click(a, R.id.jiaxi_txt);
        shows(texts(shownFragment(a)), "1.0|");
        click(a, R.id.tixian_txt);
        // Two entries plus one row before and one after them.
        assertEquals(1 + 2 + 1, list(shownFragment(a)).getCount());
        click(a, R.id.rebate_txt);
        shows(texts(shownFragment(a)), "8.00");

        click(a, R.id.dikou_txt);
        ((View) shownFragment(a).findViewById(R.id.footer_textView).getParent()).performClick();
        RebateListActivity expired = launch(RebateListActivity.class, started(a, RebateListActivity.class));
        shows(texts(expired), "8.00|元|已过期|");
        expired.findViewById(R.id.right_btn).performClick();
        // The expired list's right button starts the list again with usered set, which shows used
        // coupons.
        assertTrue(started(expired, RebateListActivity.class).getBooleanExtra("usered", false));
    }

    @Test
    public void exchangeCodeAddsTheCouponAndReloadsItsTab() throws Exception {
        login(ZHANG);
        // Built through a controller so the test can pause and resume the activity after the
        // exchange.
        ActivityController<RedPacketDetailActivity> c = Robolectric.buildActivity(RedPacketDetailActivity.class, to(RedPacketDetailActivity.class)).setup();
        settle();
        RedPacketDetailActivity packets = c.get();
        click(packets, R.id.jiaxi_txt);
        // One interest coupon before the exchange, between the two extra rows.
        assertEquals(1 + 1 + 1, list(shownFragment(packets)).getCount());
        click(packets, R.id.right_btn);
        // The exchange screen is started for a result; the same intent is reused to hand the
        // result back and to launch the screen again.
        Intent ex = shadowOf(packets).getNextStartedActivityForResult().intent;

        BonusExchangeActivity exchange = launch(BonusExchangeActivity.class, ex);
        exchange.onClickOk(null);
        // An empty code is rejected by a toast without asking the server.
        assertEquals("兑换码不能为空", ShadowToast.getTextOfLatestToast());
        exchange.onClickRule(null);
        assertTrue(MoreJobsTest.page(shadowOf(exchange).getNextStartedActivity().getStringExtra("url")).contains("兑换规则"));
        ((EditText) exchange.findViewById(R.id.bonus_exchange_code_editText)).setText("JX0001");
        exchange.onClickOk(null);
        settle();
        shows(texts(dialog()), "兑换成功，获得0.8%加息券");
        dialog().findViewById(R.id.view_dialog_cancel).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(exchange).getResultCode());
        // The server now holds two rate coupons for the account: the one it had plus the one just
        // exchanged.
        assertEquals(2, server.records("bonuses", ZHANG).stream().filter(b -> "ratecoupon".equals(s(b, "#kind"))).count());

        shadowOf(packets).receiveResult(ex, Activity.RESULT_OK, shadowOf(exchange).getResultIntent());
        // Delivering the result alone is not enough; the tab reloads when the activity resumes.
        c.pause().resume();   // back on top: the interest tab reloads
        settle();
        assertEquals(1 + 2 + 1, list(shownFragment(packets)).getCount());
        shows(texts(shownFragment(packets)), "0.8|");

        exchange = launch(BonusExchangeActivity.class, ex);
        ((EditText) exchange.findViewById(R.id.bonus_exchange_code_editText)).setText("JX0001");
        exchange.onClickOk(null);
        settle();
        // A code can be exchanged once; the second try is refused with a toast.
        assertEquals("该兑换码已被使用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void usedAndExpiredCouponListsAndGetTicketsWithNone() {
        login(ZHANG);
        // usered=true switches the free withdrawal list to used coupons, each with its time of
        // use.
        shows(texts(launch(FreeWithdrawalActivity.class, to(FreeWithdrawalActivity.class).putExtra("usered", true))), "已用免费提现券", "已使用", "2024-05-20 09:30");
        shows(texts(launch(JiaxiListActivity.class, to(JiaxiListActivity.class))), "过期加息券", "您还没有过期加息券哟");

        login(NEW);
        RedPacketDetailActivity a = launch(RedPacketDetailActivity.class, to(RedPacketDetailActivity.class).putExtra("index", 1));
        // NEW has no coupons, so the tab shows the empty state and its button to get some.
        shows(texts(shownFragment(a)), "您没有免费提现券");
        shownFragment(a).findViewById(R.id.get_tickets_button).performClick();
        started(a, IntegrationActivity.class);
    }

    @Test
    public void favourablePicksAUsableRebateForThePurchase() {
        login(ZHANG);
        FavourableActivity a = launch(FavourableActivity.class, to(FavourableActivity.class).putExtra("favourable", "2")
                .putExtra("total_buy", 3000d).putExtra("project_bean", project("102")));
        ListView lv = list(a.getWindow().getDecorView());
        shows(texts(lv), "- 可使用抵扣券(1张) -", "- 不可使用抵扣券(1张) -");
        lv.getAdapter().getView(4, null, lv).findViewById(R.id.fuli_bg).performClick();   // 20元 needs 5000
        // The unusable coupon neither returns a result nor closes the screen.
        assertFalse(a.isFinishing());
        lv.getAdapter().getView(2, null, lv).findViewById(R.id.fuli_bg).performClick();
        Intent result = shadowOf(a).getResultIntent();
        assertEquals(ConfirmBuyActivity.class.getName(), result.getComponent().getClassName());
        // The usable 10-yuan coupon returns its display text and id 401 for the purchase screen.
        assertEquals("10.00元 401", result.getStringExtra("detail") + " " + result.getStringExtra("rebateid"));
    }

    @Test
    public void pointsSignInDetailMallRecordsAndPrizes() {
        login(ZHANG);
        IntegrationActivity a = launch(IntegrationActivity.class, to(IntegrationActivity.class));
        // Starts at 200 points after two days in a row, so today's sign-in is worth 5.
        shows(texts(a), "200|已经连续签到2天|今日签到+5积分|", "每连续签到7天即可获50积分!", "10元话费|1000|");

        click(a, R.id.sign_button);
        assertEquals("恭喜您，连续签到3天，积分+5", ShadowToast.getTextOfLatestToast());
        // 200 + 5 = 205 on the server, and the streak becomes three days, with tomorrow worth 7.
        assertEquals("205", s(server.user(ZHANG), "integral"));
        shows(texts(a), "205|已经连续签到3天|明日签到+7积分|");
        assertFalse(a.findViewById(R.id.sign_button).isEnabled());

        click(a, R.id.integral_detail_button);
        shows(texts(launch(IntegralDetailActivity.class, started(a, IntegralDetailActivity.class))), "签到奖励|", "|+5|", "|+3|");
        click(a, R.id.more_layout);
        // The more link opens the points mall for user id 1.
        assertTrue(started(a, CreditActivity.class).getStringExtra("url").endsWith("api/duiba?uid=1"));
        click(a, R.id.exchange_record_button);
        Intent records = started(a, CreditActivity.class);
        assertTrue(records.getStringExtra("url").contains("page=records"));
        launch(CreditActivity.class, records);
        RecyclerView prizes = a.findViewById(R.id.duiba_prize_recyclerview);
        // Tapping the first prize opens the mall on that prize's page.
        prizes.getChildAt(0).findViewById(R.id.duiba_item_layout).performClick();
        settle();
        assertTrue(started(a, CreditActivity.class).getStringExtra("url").contains("page=prize"));
    }

    @Test
    public void signInStreakRewardsAndTheNextDaysPoints() {
        login(ZHANG);
        server.user(ZHANG).addProperty("#streak", 6);   // signed in yesterday, 6 days running
        IntegrationActivity a = launch(IntegrationActivity.class, to(IntegrationActivity.class));
        // After six days in a row, today's sign-in is worth 9.
        shows(texts(a), "已经连续签到6天|今日签到+9积分|");
        click(a, R.id.sign_button);
        shows(texts(dialog()), "恭喜您连续签到7天，获得50积分！");
        // Reaching seven days adds the 50-point streak bonus on top: 200 + 9 + 50 = 259.
        assertEquals(200 + 9 + 50, Integer.parseInt(s(server.user(ZHANG), "integral")));

        server.user(ZHANG).addProperty("signinTime", System.currentTimeMillis() - 3 * 86400000L);   // the streak broke
        // With the last sign-in three days back, the streak reads 0 and today's sign-in is worth
        // 1.
        shows(texts(launch(IntegrationActivity.class, to(IntegrationActivity.class))), "已经连续签到0天|今日签到+1积分|");
        // The alert and msg extras make the screen show msg in a dialog on launch.
        launch(IntegrationActivity.class, to(IntegrationActivity.class).putExtra("alert", "1").putExtra("msg", "积分已到账"));
        shows(texts(dialog()), "积分已到账");
    }

    @Test
    public void invitationRecordsByStateAndSharingTheInvite() {
        login(ZHANG);
        MyInviteRecordActivity a = launch(MyInviteRecordActivity.class, to(MyInviteRecordActivity.class));
        shows(texts(shownFragment(a)), "139****0001", "20元");
        // The default tab shows only rewarded invitations, with masked mobiles and their reward.
        assertFalse(texts(shownFragment(a)).contains("137****0002"));
        click(a, R.id.unrewarded_linearlayout);
        shows(texts(shownFragment(a)), "137****0002");
        assertFalse(texts(shownFragment(a)).contains("139****0001"));

        // Clears the share records kept by the share service stub, so index 0 below is this test's
        // share.
        UMSocialService.SHARED.clear();
        shownFragment(a).findViewById(R.id.send_btn).performClick();
        settle();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);   // WeChat
        UMSocialService.ShareRecord shared = UMSocialService.SHARED.get(0);
        assertEquals("邀请好友得红包", shared.title);
        // The invite link carries the invite code and the user's id.
        assertTrue(shared.targetUrl.endsWith("api/help?code=invite&uid=1"));
    }

    @Test
    public void investmentRewardsShowThisAndLastMonthAndLeadToInvest() {
        UserInfo.doAfterLogout(RuntimeEnvironment.getApplication());
        InvestmentActivity guest = launch(InvestmentActivity.class, to(InvestmentActivity.class).putExtra("mode", "fullamount"));
        guest.findViewById(R.id.login_in_txt).performClick();
        // A logged-out user sees a login link in place of the rewards.
        started(guest, LoginAndRegisterActivity.class);

        login(ZHANG);
        InvestmentActivity a = launch(InvestmentActivity.class, to(InvestmentActivity.class).putExtra("mode", "rank"));
        // The pager shows one month each for this and last month, each with the amount still
        // needed for the full-amount reward.
        shows(texts(a.findViewById(R.id.month_invest_viewpager)), "累计投资金额（元）：|5,000|还差95000.00元即可获得满额奖励|",
                "累计投资金额（元）：|10,000|还差90000.00元即可获得满额奖励|");
        assertEquals(View.VISIBLE, a.findViewById(R.id.rank_sv).getVisibility());
        click(a, R.id.invest_btn);
        // The invest button asks the main screen for tab 1 through a static field and closes with
        // RESULT_OK.
        assertEquals(1, MainActivity.pendingTab);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

        // pendingTab is static, so it is reset here and at the end to keep it from leaking into
        // other tests.
        MainActivity.pendingTab = -1;
        InvestProActivity rules = launch(InvestProActivity.class, to(InvestProActivity.class));
        click(rules, R.id.invest_btn);
        assertEquals(1, MainActivity.pendingTab);
        assertTrue(rules.isFinishing());
        MainActivity.pendingTab = -1;
    }
}
