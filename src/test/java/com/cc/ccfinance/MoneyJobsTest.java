package com.cc.ccfinance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cc.ccfinance.asynctask.GetCardAsnyTask;
import com.cc.ccfinance.asynctask.GetInfoAsyncTask;
import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.ui.account.WithdrawDepositHistoryActivity;
import com.cc.ccfinance.ui.account.input.RechargeMonetaryActivity;
import com.cc.ccfinance.ui.account.input.WithdrawDepositActivity;
import com.cc.ccfinance.ui.account.input.WithdrawResultActivity;
import com.cc.ccfinance.utils.SharePrefsUtil;
import com.google.gson.JsonObject;
import com.yintong.android.app.PayServiceStandIn;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs of recharge and withdrawal and the rules they rest on, against the stand-in server. */
public class MoneyJobsTest extends AppTest {

    /** Logs a user in as the login screen does: session, saved login, then user info and cards. */
    private static void login(String mobile) {
        Context app = RuntimeEnvironment.getApplication();
        UserInfo.doAfterLogout(app);
        UserInfo.sessionId = server.login(mobile);
        UserInfo.doAlfterLogin(app, mobile);
        new GetInfoAsyncTask(app, false, true, R.string.string_loading_hard, null).execute();
        new GetCardAsnyTask(app, false, true, R.string.string_loading_hard, null).execute();
        settle();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }

    /** The view under root that shows this text, or null. */
    private static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        return null;
    }

    /** Types the trade password into the recharge's password dialog and confirms. */
    private static void enterPassword(String pwd) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.view_input_password)).setText(pwd);
        d.findViewById(R.id.view_input_confirm).performClick();
        settle();
    }

    private static RechargeMonetaryActivity openRecharge(String amount) {
        RechargeMonetaryActivity a = launch(RechargeMonetaryActivity.class, new Intent());
        type(a, R.id.recharge_price, amount);
        return a;
    }

    @Test
    public void rechargeByTradePasswordIsCreditedAfterTheQuery() {
        login("13800000001");
        RechargeMonetaryActivity a = openRecharge("100");
        assertEquals("张三", text(a, R.id.name_textview));
        assertEquals("尾号（4567）", text(a, R.id.textView_bank_cardno));
        assertEquals("工商银行", text(a, R.id.textView_bank_name));
        View quick = find(a.getWindow().getDecorView(), "快捷支付");
        assertEquals("单笔限额2万，每日限额10万",
                ((TextView) ((View) quick.getParent()).findViewById(R.id.channel_limit_textview)).getText().toString());
        assertEquals(View.VISIBLE, ((View) quick.getParent()).findViewById(R.id.channel_select_imageview).getVisibility());
        click(a, R.id.recharge_go);
        enterPassword("123456");
        waitFor(a::isFinishing);
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        assertEquals(50100.0, server.balance("13800000001"), 0.001);
        assertEquals("50,100.00", com.cc.ccfinance.utils.NumberUtils.formatMoney(UserInfo.balance2));
    }

    @Test
    public void rechargeByLianLianStaysUnpaidUnlessPaid() {
        login("13800000001");
        RechargeMonetaryActivity a = openRecharge("200");
        ((View) find(a.getWindow().getDecorView(), "连连支付").getParent()).performClick();
        settle();
        click(a, R.id.recharge_go);
        waitFor(() -> "用户中途取消支付操作".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("用户中途取消支付操作", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        List<JsonObject> rc = server.records("recharges", "13800000001");
        JsonObject pending = rc.get(rc.size() - 1);
        assertEquals("0", pending.get("state").getAsString());
        assertEquals(50000.0, server.balance("13800000001"), 0.001);
        PayServiceStandIn.answerPaidForTest(true);
        try {
            click(a, R.id.recharge_go);
            rc = server.records("recharges", "13800000001");
            server.payNotify(rc.get(rc.size() - 1).get("id").getAsString(), true);
            waitFor(a::isFinishing);
        } finally {
            PayServiceStandIn.answerPaidForTest(false);
        }
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        assertEquals(11, SharePrefsUtil.get(a, "payment13800000001", -1));
        assertEquals(50200.0, server.balance("13800000001"), 0.001);
    }

    @Test
    public void rechargeAmountAndPasswordRules() {
        login("13800000001");
        RechargeMonetaryActivity a = openRecharge("49");
        click(a, R.id.recharge_go);
        assertEquals("50元起充", ShadowToast.getTextOfLatestToast());
        type(a, R.id.recharge_price, "50.123");
        assertEquals("格式有误", ShadowToast.getTextOfLatestToast());
        assertEquals("49", text(a, R.id.recharge_price));
        type(a, R.id.recharge_price, "30000");
        click(a, R.id.recharge_go);
        enterPassword("");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        enterPassword("12345");
        assertEquals("交易密码长度为6-20位", ShadowToast.getTextOfLatestToast());
        enterPassword("123457");
        assertEquals("交易密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        enterPassword("123456");
        assertEquals("超出单笔限额", ShadowToast.getTextOfLatestToast());
        assertEquals(50000.0, server.balance("13800000001"), 0.001);
    }
}
