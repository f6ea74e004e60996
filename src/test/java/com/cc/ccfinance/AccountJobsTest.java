package com.cc.ccfinance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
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
import com.cc.ccfinance.ui.account.BackPlanDetailActivity;
import com.cc.ccfinance.ui.account.BonusExchangeActivity;
import com.cc.ccfinance.ui.account.CreditActivity;
import com.cc.ccfinance.ui.account.FavourableActivity;
import com.cc.ccfinance.ui.account.FreeWithdrawalActivity;
import com.cc.ccfinance.ui.account.IntegralDetailActivity;
import com.cc.ccfinance.ui.account.IntegrationActivity;
import com.cc.ccfinance.ui.account.JiaxiListActivity;
import com.cc.ccfinance.ui.account.InvestProActivity;
import com.cc.ccfinance.ui.account.InvestmentActivity;
import com.cc.ccfinance.ui.account.ManageMoneyActivity;
import com.cc.ccfinance.ui.account.MyInviteRecordActivity;
import com.cc.ccfinance.ui.account.MyReturnedMoneyActivity;
import com.cc.ccfinance.ui.account.RebateListActivity;
import com.cc.ccfinance.ui.account.RedPacketDetailActivity;
import com.cc.ccfinance.ui.account.ReturnPlanActivity;
import com.cc.ccfinance.ui.account.input.LoginAndRegisterActivity;
import com.cc.ccfinance.ui.MainActivity;
import com.cc.ccfinance.ui.product.ConfirmBuyActivity;
import com.cc.ccfinance.ui.product.ProductDetailActivity;
import com.cc.ccfinance.ui.product.ProductIntroActivity;
import com.google.gson.JsonObject;
import com.umeng.socialize.controller.UMSocialService;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.util.Date;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs of the account screens: investments, returns, red packets, points, invitations (issue 12). */
public class AccountJobsTest extends AppTest {

    static final String ZHANG = "13800000001", NEW = "13800000002";

    static Context app() { return RuntimeEnvironment.getApplication(); }

    /** Logs in as the login screen does: session id, doAlfterLogin, then the user info load. */
    static void login(String mobile) {
        UserInfo.sessionId = server.login(mobile);
        UserInfo.doAlfterLogin(app(), mobile);
        UserInfo.mobile = null;
        new GetInfoAsyncTask(app(), false, true, 0, null).execute();
        assertTrue(waitFor(() -> mobile.equals(UserInfo.mobile)));
    }

    static Intent to(Class<?> type) { return new Intent(app(), type); }

    /** settle(), also waiting while a background task is running (chained requests leave the looper idle meanwhile). */
    static void calm() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        do settle(); while (pool.getActiveCount() > 0 && waitFor(() -> pool.getActiveCount() == 0));
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T a = launch(type, intent);
        calm();
        return a;
    }

    /** The visible texts under a view, joined by '|'. */
    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
    }

    static String texts(Activity a) { return texts(a.getWindow().getDecorView()); }

    /** The ListView inside the view's pull-to-refresh list (the page's first one). */
    static ListView list(View root) {
        return (ListView) root.findViewById(android.R.id.list);
    }

    /** The root view of the fragment shown last. */
    static View shownFragment(Activity a) {
        List<Fragment> fs = ((FragmentActivity) a).getSupportFragmentManager().getFragments();
        for (int i = fs.size() - 1; i >= 0; i--) if (fs.get(i).isVisible()) return fs.get(i).getView();
        return null;
    }

    static void clickRow(ListView lv, int position) {
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
        calm();
    }

    /** The list position of the first row showing the text. */
    static int row(ListView lv, String text) {
        for (int i = 0; i < lv.getCount(); i++) if (texts(lv.getAdapter().getView(i, null, lv)).contains(text)) return i;
        throw new AssertionError(text);
    }

    /** The calendar's cell of that day in its shown month. */
    static View dayView(View v, CalendarDay day) {
        if (v.getClass().getSimpleName().equals("DayView") && v.isShown() && day.equals(call(v, "getDate"))) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View found = dayView(((ViewGroup) v).getChildAt(i), day);
            if (found != null) return found;
        }
        return null;
    }

    static Object call(Object o, String method) {
        try {
            java.lang.reflect.Method m = o.getClass().getMethod(method);
            m.setAccessible(true);
            return m.invoke(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        calm();
    }

    static Dialog dialog() { return ShadowDialog.getLatestDialog(); }

    @Test
    public void myInvestmentsListsByStateAndOpenTheProduct() {
        login(ZHANG);
        ManageMoneyActivity a = open(ManageMoneyActivity.class, to(ManageMoneyActivity.class));
        String earning = texts(shownFragment(a));
        assertTrue(earning, earning.contains("月月盈1期| (0/3)|收益中|9.0%|10,000.00|"));
        assertFalse(earning, earning.contains("已回款"));

        click(a, R.id.yihuikuan_layout);
        ListView repaid = list(shownFragment(a));
        String done = texts(repaid);
        assertTrue(done, done.contains("已回款") && !done.contains("收益中"));

        clickRow(repaid, 1);
        Intent next = nextStarted(a);
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(s(server.records("buys", ZHANG).stream().filter(b -> "1".equals(s(b, "#paid")) && "107".equals(s(b, "debtid"))).findFirst().get(), "debtid"),
                next.getStringExtra("id"));
    }

    @Test
    public void returnsCalendarListsDueEntriesAndOpensThePlan() {
        login(ZHANG);
        MyReturnedMoneyActivity a = open(MyReturnedMoneyActivity.class, to(MyReturnedMoneyActivity.class));
        ListView lv = list(a.getWindow().getDecorView());
        String shown = texts(lv);
        assertTrue(shown, shown.contains("待收总额(元)|15,300.00|") && shown.contains("月月盈1期|1期/共3期|"));

        // a month's plan days are enabled (dotted) on the calendar; tapping one lists that day's entries only
        long first = Long.parseLong(((CreditorPlanBean) lv.getAdapter().getItem(2)).getPlandate());
        CalendarDay due = CalendarDay.from(new Date(first));
        lv.findViewById(R.id.calendar_button).performClick();
        MaterialCalendarView cv = a.findViewById(R.id.calendarView);
        cv.setCurrentDate(due, false);
        calm();
        View other = dayView(cv, CalendarDay.from(due.getYear(), due.getMonth(), due.getDay() > 15 ? due.getDay() - 10 : due.getDay() + 10));
        assertFalse(other.isEnabled());
        dayView(cv, due).performClick();
        calm();
        int entries = lv.getCount() - 2;
        assertTrue(entries > 0 && entries < 6);
        for (int i = 2; i < lv.getCount(); i++) assertEquals(first, Long.parseLong(((CreditorPlanBean) lv.getAdapter().getItem(i)).getPlandate()));

        clickRow(lv, row(lv, "月月盈1期"));   // still on sale
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("请满标后再来查看!"));
        assertEquals(null, nextStarted(a));
        clickRow(lv, row(lv, "月月盈0期"));
        Intent next = nextStarted(a);
        assertEquals(ReturnPlanActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("302", next.getStringExtra("buyrecid"));
        ReturnPlanActivity plan = open(ReturnPlanActivity.class, next);
        String rows = texts(plan);
        assertTrue(rows, rows.contains("月月盈0期") && rows.contains("按月付息到期还本") && rows.contains("已回款"));
        assertEquals(1 + 1 + 3, list(plan.getWindow().getDecorView()).getCount());
    }

    @Test
    public void backPlanDetailShowsAPlanEntryOfTheProduct() {
        ProjectDetailBean project = new ProjectDetailBean();
        project.setId("106");
        ProductIntroActivity intro = open(ProductIntroActivity.class, to(ProductIntroActivity.class).putExtra("project_bean", project).putExtra("index", 2));
        ListView plans = (ListView) intro.findViewById(R.id.return_record_listview).findViewById(android.R.id.list);
        plans.getAdapter().getView(1, null, plans).findViewById(R.id.layout_bg).performClick();
        Intent next = nextStarted(intro);
        assertEquals(BackPlanDetailActivity.class.getName(), next.getComponent().getClassName());
        String shown = texts(open(BackPlanDetailActivity.class, next));
        assertTrue(shown, shown.contains("回款详情") && shown.contains("月月盈0期") && shown.contains("已回款") && shown.contains("1/3"));
    }

    @Test
    public void redPacketTabsListEachKindAndTheFooterOpensTheExpiredOnes() {
        login(ZHANG);
        RedPacketDetailActivity a = open(RedPacketDetailActivity.class, to(RedPacketDetailActivity.class));
        String rebates = texts(shownFragment(a));
        assertTrue(rebates, rebates.contains("20.00|元|") && rebates.contains("10.00|元|") && rebates.contains("查看过期抵扣红包"));
        click(a, R.id.jiaxi_txt);
        assertTrue(texts(shownFragment(a)).contains("1.0|"));
        click(a, R.id.tixian_txt);
        assertEquals(1 + 2 + 1, list(shownFragment(a)).getCount());
        click(a, R.id.rebate_txt);
        assertTrue(texts(shownFragment(a)).contains("8.00"));

        click(a, R.id.dikou_txt);
        ((View) shownFragment(a).findViewById(R.id.footer_textView).getParent()).performClick();
        Intent expired = nextStarted(a);
        assertEquals(RebateListActivity.class.getName(), expired.getComponent().getClassName());
        RebateListActivity list = open(RebateListActivity.class, expired);
        assertTrue(texts(list), texts(list).contains("8.00|元|已过期|"));
        list.findViewById(R.id.right_btn).performClick();
        Intent used = nextStarted(list);
        assertTrue(used.getBooleanExtra("usered", false));
    }

    @Test
    public void exchangeCodeAddsTheCouponAndReloadsItsTab() {
        login(ZHANG);
        ActivityController<RedPacketDetailActivity> c = Robolectric.buildActivity(RedPacketDetailActivity.class, to(RedPacketDetailActivity.class)).setup();
        calm();
        RedPacketDetailActivity packets = c.get();
        click(packets, R.id.jiaxi_txt);
        assertEquals(1 + 1, list(shownFragment(packets)).getCount() - 1);
        click(packets, R.id.right_btn);
        Intent ex = shadowOf(packets).getNextStartedActivityForResult().intent;

        BonusExchangeActivity exchange = open(BonusExchangeActivity.class, ex);
        exchange.onClickOk(null);
        assertEquals("兑换码不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) exchange.findViewById(R.id.bonus_exchange_code_editText)).setText("JX0001");
        exchange.onClickOk(null);
        calm();
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("兑换成功，获得0.8%加息券"));
        dialog().findViewById(R.id.view_dialog_cancel).performClick();
        assertTrue(exchange.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(exchange).getResultCode());
        assertEquals(2, server.records("bonuses", ZHANG).stream().filter(b -> "ratecoupon".equals(s(b, "#kind"))).count());

        shadowOf(packets).receiveResult(ex, Activity.RESULT_OK, shadowOf(exchange).getResultIntent());
        c.pause().resume();
        calm();
        assertEquals(2 + 1, list(shownFragment(packets)).getCount() - 1);
        assertTrue(texts(shownFragment(packets)).contains("0.8|"));

        exchange = open(BonusExchangeActivity.class, ex);
        ((EditText) exchange.findViewById(R.id.bonus_exchange_code_editText)).setText("JX0001");
        exchange.onClickOk(null);
        calm();
        assertEquals("该兑换码已被使用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void usedAndExpiredCouponListsAndGetTicketsWithNone() {
        login(ZHANG);
        FreeWithdrawalActivity used = open(FreeWithdrawalActivity.class, to(FreeWithdrawalActivity.class).putExtra("usered", true));
        assertTrue(texts(used), texts(used).contains("已用免费提现券") && texts(used).contains("2024-05-20 09:30"));
        JiaxiListActivity jiaxi = open(JiaxiListActivity.class, to(JiaxiListActivity.class));
        assertTrue(texts(jiaxi).contains("您还没有过期加息券哟"));

        login(NEW);
        RedPacketDetailActivity a = open(RedPacketDetailActivity.class, to(RedPacketDetailActivity.class).putExtra("index", 1));
        View tab = shownFragment(a);
        assertTrue(texts(tab), texts(tab).contains("您没有免费提现券"));
        tab.findViewById(R.id.get_tickets_button).performClick();
        assertEquals(IntegrationActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    @Test
    public void favourablePicksAUsableRebateForThePurchase() {
        login(ZHANG);
        ProjectDetailBean project = new ProjectDetailBean();
        project.setId("102");
        Intent in = to(FavourableActivity.class).putExtra("favourable", "2").putExtra("total_buy", 3000d).putExtra("project_bean", project);
        FavourableActivity a = open(FavourableActivity.class, in);
        ListView lv = list(a.getWindow().getDecorView());
        String shown = texts(lv);
        assertTrue(shown, shown.contains("- 可使用抵扣券(1张) -") && shown.contains("- 不可使用抵扣券(1张) -"));

        lv.getAdapter().getView(4, null, lv).findViewById(R.id.fuli_bg).performClick();   // unusable: 20元 needs 5000
        assertFalse(a.isFinishing());
        lv.getAdapter().getView(2, null, lv).findViewById(R.id.fuli_bg).performClick();
        assertTrue(a.isFinishing());
        Intent result = shadowOf(a).getResultIntent();
        assertEquals(ConfirmBuyActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("10.00元", result.getStringExtra("detail"));
        assertEquals("401", result.getStringExtra("rebateid"));
    }

    @Test
    public void pointsSignInDetailMallRecordsAndPrizes() {
        login(ZHANG);
        IntegrationActivity a = open(IntegrationActivity.class, to(IntegrationActivity.class));
        assertTrue(texts(a), texts(a).contains("200|已经连续签到2天|今日签到+5积分|") && texts(a).contains("每连续签到7天即可获50积分!"));

        click(a, R.id.sign_button);
        assertEquals("恭喜您，连续签到3天，积分+5", ShadowToast.getTextOfLatestToast());
        assertEquals("205", s(server.user(ZHANG), "integral"));
        assertTrue(texts(a), texts(a).contains("205|已经连续签到3天|明日签到+7积分|"));
        assertFalse(a.findViewById(R.id.sign_button).isEnabled());

        click(a, R.id.integral_detail_button);
        Intent detail = nextStarted(a);
        String records = texts(open(IntegralDetailActivity.class, detail));
        assertTrue(records, records.contains("签到奖励|") && records.contains("|+5|") && records.contains("|+3|"));

        click(a, R.id.more_layout);
        assertTrue(nextStarted(a).getStringExtra("url").endsWith("api/duiba?uid=1"));
        click(a, R.id.exchange_record_button);
        Intent mall = nextStarted(a);
        assertEquals(CreditActivity.class.getName(), mall.getComponent().getClassName());
        assertTrue(mall.getStringExtra("url").contains("page=records"));
        assertNotNull(open(CreditActivity.class, mall).findViewById(android.R.id.content));

        RecyclerView prizes = a.findViewById(R.id.duiba_prize_recyclerview);
        prizes.getChildAt(0).findViewById(R.id.duiba_item_layout).performClick();
        calm();
        assertTrue(nextStarted(a).getStringExtra("url").contains("page=prize"));
    }

    @Test
    public void signInStreakRewardsAndTheNextDaysPoints() {
        login(ZHANG);
        server.user(ZHANG).addProperty("#streak", 6);   // signed in yesterday, 6 days running
        IntegrationActivity a = open(IntegrationActivity.class, to(IntegrationActivity.class));
        assertTrue(texts(a).contains("已经连续签到6天|今日签到+9积分|"));
        click(a, R.id.sign_button);
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("恭喜您连续签到7天，获得50积分！"));
        assertEquals(200 + 9 + 50, Integer.parseInt(s(server.user(ZHANG), "integral")));

        server.user(ZHANG).addProperty("signinTime", System.currentTimeMillis() - 3 * 86400000L);   // the streak broke
        a = open(IntegrationActivity.class, to(IntegrationActivity.class));
        assertTrue(texts(a).contains("已经连续签到0天|今日签到+1积分|"));
        a = open(IntegrationActivity.class, to(IntegrationActivity.class).putExtra("alert", "1").putExtra("msg", "积分已到账"));
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("积分已到账"));
    }

    @Test
    public void invitationRecordsByStateAndSharingTheInvite() {
        login(ZHANG);
        MyInviteRecordActivity a = open(MyInviteRecordActivity.class, to(MyInviteRecordActivity.class));
        String rewarded = texts(shownFragment(a));
        assertTrue(rewarded, rewarded.contains("139****0001") && rewarded.contains("20元") && !rewarded.contains("137****0002"));
        click(a, R.id.unrewarded_linearlayout);
        String pending = texts(shownFragment(a));
        assertTrue(pending, pending.contains("137****0002") && !pending.contains("139****0001"));

        UMSocialService.SHARED.clear();
        shownFragment(a).findViewById(R.id.send_btn).performClick();
        calm();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);   // WeChat
        UMSocialService.ShareRecord shared = UMSocialService.SHARED.get(0);
        assertEquals("邀请好友得红包", shared.title);
        assertTrue(shared.targetUrl.endsWith("api/help?code=invite&uid=1"));
    }

    @Test
    public void investmentRewardsShowThisAndLastMonthAndLeadToInvest() {
        UserInfo.doAfterLogout(app());
        InvestmentActivity guest = open(InvestmentActivity.class, to(InvestmentActivity.class).putExtra("mode", "fullamount"));
        guest.findViewById(R.id.login_in_txt).performClick();
        assertEquals(LoginAndRegisterActivity.class.getName(), nextStarted(guest).getComponent().getClassName());

        login(ZHANG);
        InvestmentActivity a = open(InvestmentActivity.class, to(InvestmentActivity.class).putExtra("mode", "rank"));
        String months = texts(a.findViewById(R.id.month_invest_viewpager));
        assertTrue(months, months.contains("累计投资金额（元）：|5,000|还差95000.00元即可获得满额奖励|")
                && months.contains("累计投资金额（元）：|10,000|还差90000.00元即可获得满额奖励|"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rank_sv).getVisibility());
        click(a, R.id.invest_btn);
        assertEquals(1, MainActivity.pendingTab);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

        MainActivity.pendingTab = 0;
        InvestProActivity rules = open(InvestProActivity.class, to(InvestProActivity.class));
        click(rules, R.id.invest_btn);
        assertEquals(1, MainActivity.pendingTab);
        assertTrue(rules.isFinishing());
    }

    static String s(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : ""; }
}
