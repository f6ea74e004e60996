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
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cc.ccfinance.asynctask.GetInfoAsyncTask;
import com.cc.ccfinance.entity.ProjectDetailBean;
import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.ui.account.BonusExchangeActivity;
import com.cc.ccfinance.ui.account.FavourableActivity;
import com.cc.ccfinance.ui.account.FreeWithdrawalActivity;
import com.cc.ccfinance.ui.account.IntegrationActivity;
import com.cc.ccfinance.ui.account.JiaxiListActivity;
import com.cc.ccfinance.ui.account.ManageMoneyActivity;
import com.cc.ccfinance.ui.account.MyReturnedMoneyActivity;
import com.cc.ccfinance.ui.account.RebateListActivity;
import com.cc.ccfinance.ui.account.RedPacketDetailActivity;
import com.cc.ccfinance.ui.account.ReturnPlanActivity;
import com.cc.ccfinance.ui.product.ConfirmBuyActivity;
import com.cc.ccfinance.ui.product.ProductDetailActivity;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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
        settle();
    }

    /** The list position of the first row showing the text. */
    static int row(ListView lv, String text) {
        for (int i = 0; i < lv.getCount(); i++) if (texts(lv.getAdapter().getView(i, null, lv)).contains(text)) return i;
        throw new AssertionError(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }

    static Dialog dialog() { return ShadowDialog.getLatestDialog(); }

    @Test
    public void myInvestmentsListsByStateAndOpenTheProduct() {
        login(ZHANG);
        ManageMoneyActivity a = launch(ManageMoneyActivity.class, to(ManageMoneyActivity.class));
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
        MyReturnedMoneyActivity a = launch(MyReturnedMoneyActivity.class, to(MyReturnedMoneyActivity.class));
        ListView lv = list(a.getWindow().getDecorView());
        String shown = texts(lv);
        assertTrue(shown, shown.contains("待收总额(元)|15,300.00|") && shown.contains("月月盈1期|1期/共3期|"));

        clickRow(lv, row(lv, "月月盈1期"));   // still on sale
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("请满标后再来查看!"));
        assertEquals(null, nextStarted(a));
        clickRow(lv, row(lv, "月月盈0期"));
        Intent next = nextStarted(a);
        assertEquals(ReturnPlanActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("302", next.getStringExtra("buyrecid"));
        ReturnPlanActivity plan = launch(ReturnPlanActivity.class, next);
        String rows = texts(plan);
        assertTrue(rows, rows.contains("月月盈0期") && rows.contains("按月付息到期还本") && rows.contains("已回款"));
        assertEquals(1 + 1 + 3, list(plan.getWindow().getDecorView()).getCount());
    }

    @Test
    public void redPacketTabsListEachKindAndTheFooterOpensTheExpiredOnes() {
        login(ZHANG);
        RedPacketDetailActivity a = launch(RedPacketDetailActivity.class, to(RedPacketDetailActivity.class));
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
        RebateListActivity list = launch(RebateListActivity.class, expired);
        assertTrue(texts(list).contains("8.00"));
        list.findViewById(R.id.right_btn).performClick();
        Intent used = nextStarted(list);
        assertTrue(used.getBooleanExtra("usered", false));
    }

    @Test
    public void exchangeCodeAddsTheCouponAndReloadsItsTab() {
        login(ZHANG);
        ActivityController<RedPacketDetailActivity> c = Robolectric.buildActivity(RedPacketDetailActivity.class, to(RedPacketDetailActivity.class)).setup();
        settle();
        RedPacketDetailActivity packets = c.get();
        click(packets, R.id.jiaxi_txt);
        assertEquals(1 + 1, list(shownFragment(packets)).getCount() - 1);
        click(packets, R.id.right_btn);
        Intent ex = shadowOf(packets).getNextStartedActivityForResult().intent;

        BonusExchangeActivity exchange = launch(BonusExchangeActivity.class, ex);
        exchange.onClickOk(null);
        assertEquals("兑换码不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) exchange.findViewById(R.id.bonus_exchange_code_editText)).setText("JX0001");
        exchange.onClickOk(null);
        settle();
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("兑换成功，获得0.8%加息券"));
        dialog().findViewById(R.id.view_dialog_cancel).performClick();
        assertTrue(exchange.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(exchange).getResultCode());
        assertEquals(2, server.records("bonuses", ZHANG).stream().filter(b -> "ratecoupon".equals(s(b, "#kind"))).count());

        shadowOf(packets).receiveResult(ex, Activity.RESULT_OK, shadowOf(exchange).getResultIntent());
        c.pause().resume();
        settle();
        assertEquals(2 + 1, list(shownFragment(packets)).getCount() - 1);
        assertTrue(texts(shownFragment(packets)).contains("0.8|"));

        exchange = launch(BonusExchangeActivity.class, ex);
        ((EditText) exchange.findViewById(R.id.bonus_exchange_code_editText)).setText("JX0001");
        exchange.onClickOk(null);
        settle();
        assertEquals("该兑换码已被使用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void usedAndExpiredCouponListsAndGetTicketsWithNone() {
        login(ZHANG);
        FreeWithdrawalActivity used = launch(FreeWithdrawalActivity.class, to(FreeWithdrawalActivity.class).putExtra("usered", true));
        assertTrue(texts(used), texts(used).contains("已用免费提现券") && texts(used).contains("2024-05-20 09:30"));
        JiaxiListActivity jiaxi = launch(JiaxiListActivity.class, to(JiaxiListActivity.class));
        assertTrue(texts(jiaxi).contains("您还没有过期加息券哟"));

        login(NEW);
        RedPacketDetailActivity a = launch(RedPacketDetailActivity.class, to(RedPacketDetailActivity.class).putExtra("index", 1));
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
        FavourableActivity a = launch(FavourableActivity.class, in);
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

    static String s(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : ""; }
}
