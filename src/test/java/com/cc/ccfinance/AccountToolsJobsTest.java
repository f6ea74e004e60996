/*
 * Robolectric tests for auto purchase settings, user and system messages, the settings page, the
 * tools page and the activities list. They reuse the AccountJobsTest helpers through a static
 * import. Password prompts are answered through password(), and each test checks toasts, started
 * activities and the records the server or the local message database then holds.
 */
package com.cc.ccfinance;

import static com.cc.ccfinance.AccountJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cc.ccfinance.entity.MessageBean;
import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.ui.account.*;
import com.cc.ccfinance.ui.account.input.AdviseActivity;
import com.cc.ccfinance.ui.account.input.ForgetActivity;
import com.cc.ccfinance.ui.account.input.ForgetPayforActivity;
import com.cc.ccfinance.ui.account.verify.IDCardVerifyActivity;
import com.cc.ccfinance.utils.BrowserActivity;
import com.cc.ccfinance.utils.MessageDbUtils;
import com.cc.ccfinance.utils.SharePrefsUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lidroid.xutils.DbUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Account screens: auto purchase, messages, settings and tools. */
public class AccountToolsJobsTest extends AppTest {

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Types into the last password dialog shown and confirms. */
    private static void password(String pwd) {
        // Takes the newest shown dialog that has the password field, stepping back past later
        // dialogs without one. If no dialog has it, the index goes negative and get throws.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        Dialog d = shown.get(shown.size() - 1);
        for (int i = shown.size() - 1; d.findViewById(R.id.view_input_password) == null; ) d = shown.get(--i);
        ((EditText) d.findViewById(R.id.view_input_password)).setText(pwd);
        d.findViewById(R.id.view_input_confirm).performClick();
        settle();
    }

    private static String auto(String keys) {
        StringBuilder sb = new StringBuilder();
        // Reads each space-separated key from the user's "#auto" object, with "" for a missing
        // key. For example, "buymin buymax" gives "1000 50000".
        for (String k : keys.split(" ")) sb.append(s(server.user(ZHANG).getAsJsonObject("#auto"), k)).append(' ');
        return sb.toString().trim();
    }

    /**
     * The texts of row i, built fresh by the adapter, so rows off screen can be read too.
     */
    private static String row(ListView lv, int i) { return texts(lv.getAdapter().getView(i, null, lv)); }

    private static String toast() { return ShadowToast.getTextOfLatestToast(); }

    @Test
    public void autoPurchaseIsSetWithTypesShownAndClosed() {
        login(ZHANG);
        SetttingAutoPurActivity set = launch(SetttingAutoPurActivity.class, to(SetttingAutoPurActivity.class));
        // Shows an amount from the account before any setting is made.
        shows(texts(set), "50,000.00");
        click(set, R.id.product_type_layout);
        Intent pick = shadowOf(set).getNextStartedActivityForResult().intent;
        ProductTypeActivity types = launch(ProductTypeActivity.class, pick);
        ListView lv = types.findViewById(R.id.type_layout);
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        click(types, R.id.confirm_btn);
        // Hands the type picker's result back to the settings screen, as the system would on
        // return.
        shadowOf(set).receiveResult(pick, Activity.RESULT_OK, shadowOf(types).getResultIntent());
        shows(texts(set), "月月盈");

        type(set, R.id.perpur_edt1, "1000");
        type(set, R.id.perpur_edt2, "50000");
        type(set, R.id.nianhua_edt1, "8");
        type(set, R.id.zhouqi_edt2, "180");
        type(set, R.id.balance_remain_edt, "500");
        set.findViewById(R.id.rebate_checkBox).performClick();
        click(set, R.id.savesetting_btn);
        password("111111");
        // A wrong trade password leaves the screen open and the settings unsaved.
        assertEquals("交易密码错误", toast());
        password("123456");
        assertTrue(set.isFinishing());
        // Fields left empty take their range defaults, here a 24% top rate and a 1-day minimum.
        // rebate is 1 because the box was ticked, and ratecoupon is 0.
        assertEquals("1000 50000 8 24 1 180 500 1 0 月月盈", auto("buymin buymax ratemin ratemax periodmin periodmax balancemin rebate ratecoupon prodtypeN"));
        assertEquals("1", UserInfo.autoInvestorpayment);

        AutoPurMainActivity main = launch(AutoPurMainActivity.class, to(AutoPurMainActivity.class));
        shows(texts(main), "1,000元 - 50,000元|500元|月月盈|1天 - 180天|8% - 24%|使用抵扣红包|");
        click(main, R.id.reset_btn);
        Intent reset = shadowOf(main).getNextStartedActivityForResult().intent;
        // Reset reopens the settings with the saved values, including the rebate choice.
        assertTrue("50000".equals(reset.getStringExtra("buymax")) && reset.getBooleanExtra("isrebate", false));
        click(main, R.id.cancel_btn);
        password("123");
        // The password length is checked before anything is sent.
        assertEquals("交易密码长度为6-20位", toast());
        password("123456");
        assertTrue(main.isFinishing());
        assertEquals("0", s(server.user(ZHANG), "autoInvestorpayment"));
        // Cancelling clears the auto purchase flag and removes the stored settings.
        assertFalse(server.user(ZHANG).has("#auto"));
    }

    @Test
    @Config(qualifiers = "h240dp")   // two of the three types fit, so scrolling reuses a row for another type
    public void chosenTypesStayDrawnWhenRowsAreReused() {
        ProductTypeActivity types = launch(ProductTypeActivity.class, new Intent(RuntimeEnvironment.getApplication(), ProductTypeActivity.class));
        ListView lv = types.findViewById(R.id.type_layout);
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        advance(100);
        lv.scrollListBy(100);
        advance(100);
        // After scrolling, the second visible row shows the third type and must not carry the
        // chosen mark left by the first type.
        assertEquals("季季红", ((TextView) lv.getChildAt(1).findViewById(R.id.product_type_txt)).getText().toString());
        assertEquals(View.GONE, lv.getChildAt(1).findViewById(R.id.product_img).getVisibility());
        lv.scrollListBy(-100);
        advance(100);
        // Scrolling back, the chosen first type is still drawn as selected.
        assertTrue(lv.getChildAt(0).findViewById(R.id.product_type_txt).isSelected());
    }

    @Test
    public void autoPurchaseRangesAreCheckedInOrder() {
        login(ZHANG);
        SetttingAutoPurActivity set = launch(SetttingAutoPurActivity.class, to(SetttingAutoPurActivity.class));
        // Each case types one field, or two for a cross-field rule, saves and expects the toast.
        // For example, the 5-element case types 5000 and 4000 (i = 0 and 2) and expects c[4]. The
        // fields are then emptied for the next case.
        Object[][] cases = {   // field, value, then min and max of one range (an empty field counts as its hint)
                {R.id.perpur_edt2, "200001", "单笔最大购买金额不得超过200000元！"}, {R.id.perpur_edt1, "99", "单笔最小购买金额不得少于100元！"},
                {R.id.nianhua_edt2, "25", "年化收益不得超过24%！"}, {R.id.nianhua_edt1, "0", "年化收益不得小于1%！"},
                {R.id.zhouqi_edt2, "366", "理财周期不得超过365天！"}, {R.id.zhouqi_edt1, "0", "理财周期不得小于1天！"},
                {R.id.perpur_edt1, "5000", R.id.perpur_edt2, "4000", "单笔最小购买金额不得超过单笔最大购买金额！"},
                {R.id.nianhua_edt1, "12", R.id.nianhua_edt2, "10", "年化收益取值范围有误！"},
                {R.id.zhouqi_edt1, "90", R.id.zhouqi_edt2, "30", "理财取值范围有误！"}};
        for (Object[] c : cases) {
            for (int i = 0; i + 1 < c.length; i += 2) type(set, (Integer) c[i], (String) c[i + 1]);
            click(set, R.id.savesetting_btn);
            assertEquals(c[c.length - 1], toast());
            for (int i = 0; i + 1 < c.length; i += 2) type(set, (Integer) c[i], "");
        }
        // Every case failed validation before the password prompt.
        assertEquals(null, ShadowDialog.getLatestDialog());   // no password asked
        click(set, R.id.savesetting_btn);
        password("123456");
        // With every field empty, each range takes its hint: 100 to 200000, 1% to 24%, 1 to 365
        // days, a balance of 0, and no type limit.
        assertEquals("100 200000 1 24 1 365 0 不限", auto("buymin buymax ratemin ratemax periodmin periodmax balancemin prodtypeN"));
    }

    @Test
    public void userMessagesOpenMarkReadAndDelete() {
        login(ZHANG);
        MessageListActivity a = launch(MessageListActivity.class, to(MessageListActivity.class).putExtra("hz", "hz").putExtra("mode", "user"));
        ListView lv = list(a.findViewById(R.id.listView_2));
        // One leading row plus the two messages.
        assertEquals(1 + 2, lv.getCount());
        assertTrue(row(lv, 1).contains("红包即将过期") && row(lv, 2).contains("红包到账"));

        clickRow(lv, 1);
        Intent detail = started(a, MessageDetailActivity.class);
        // Opening message 503 marks it read on the server, while 502 stays unread.
        assertEquals("1 0", state("503") + " " + state("502"));
        shows(texts(launch(MessageDetailActivity.class, detail)), "消息详情|红包即将过期|2024-06-20 09:00|您有红包即将过期，请尽快使用。|");

        click(a, R.id.right_btn);   // 编辑
        click(a, R.id.delete_txt);
        assertEquals("请先选择要删除的消息", toast());
        // In edit mode, a row click selects the message instead of opening it.
        clickRow(lv, 2);
        click(a, R.id.delete_txt);
        dialog().findViewById(R.id.view_dialog_confirm).performClick();
        settle();
        assertEquals(1 + 1, lv.getCount());
        assertEquals(null, state("502"));
        // Deleting leaves edit mode, so the right button shows its edit label again.
        assertEquals("编辑", ((TextView) a.findViewById(R.id.right_btn)).getText().toString());

        // Marks the remaining message unread again so the mark-read action has something to
        // change.
        server.records("messages", ZHANG).get(0).addProperty("state", "0");
        click(a, R.id.right_btn);
        click(a, R.id.setread_txt);
        dialog().findViewById(R.id.view_dialog_confirm).performClick();
        settle();
        assertEquals("1", state("503"));
    }

    private static String state(String id) {
        // null means the message is gone; "" would mean it exists without a state.
        for (JsonObject m : server.records("messages", ZHANG)) if (id.equals(s(m, "id"))) return s(m, "state");
        return null;
    }

    @Test
    public void systemMessagesFromTheDeviceOpenAndDelete() {
        // System messages come from the local database, not the server, so the test stores one
        // there as pushed.
        CCApp.db = DbUtils.create(RuntimeEnvironment.getApplication(), CCApp.databaseName);
        MessageBean pushed = new MessageBean();   // as the push receiver stores it
        pushed.setState("0");
        pushed.setDate("2024-06-21 10:00");
        pushed.setContent("系统维护将于今晚进行");
        MessageDbUtils.insertMessage(CCApp.db, pushed);
        MessageListActivity a = launch(MessageListActivity.class, to(MessageListActivity.class).putExtra("hz", "hz").putExtra("mode", "system"));
        ListView lv = a.findViewById(R.id.listView_1);
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        assertEquals("1", MessageDbUtils.loadMessages(CCApp.db).get(0).getState());
        // The detail's title is the first characters of the content followed by an ellipsis.
        shows(texts(launch(MessageDetailActivity.class, started(a, MessageDetailActivity.class))), "|系统维护将于...|2024-06-21 10:00|系统维护将于今晚进行|");

        click(a, R.id.right_btn);
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        click(a, R.id.delete_txt);
        dialog().findViewById(R.id.view_dialog_confirm).performClick();
        // Both the database and the list must be empty; their sum being 0 checks both.
        assertEquals(0, MessageDbUtils.loadMessages(CCApp.db).size() + lv.getAdapter().getCount());
    }

    @Test
    public void settingsShowTheProfileAndOpenItsPages() {
        login(ZHANG);
        SettingMainActivity a = launch(SettingMainActivity.class, to(SettingMainActivity.class));
        shows(texts(a), "银行卡管理|", "138****0001|", "张三|110101199001011234|", "重置交易密码|");
        int[] ids = {R.id.modify_pwd_txt, R.id.advise_txt, R.id.trade_pwd_txt, R.id.name_txt, R.id.modify_phone_txt};
        Class<?>[] pages = {ForgetActivity.class, AdviseActivity.class, ForgetPayforActivity.class, AuthInfoActivity.class, ModifyActivity.class};
        // The two arrays pair each setting row with the page it must open.
        for (int i = 0; i < ids.length; i++) {
            click(a, ids[i]);
            started(a, pages[i]);
        }

        click(a, R.id.gesture_btn);   // gesture on: the login password first
        password("abc124");
        // Turning the gesture on asks for the login password and rejects a wrong one with a toast.
        assertEquals("密码错误", toast());
        click(a, R.id.gesture_btn);
        password("abc123");
        started(a, CreateGesturePasswordActivity.class);
        // Stores a gesture for this account so the next screen shows it as on.
        a.getSharedPreferences(CCApp.gesturePrefKey, 0).edit().putString(ZHANG, "0").commit();
        a = launch(SettingMainActivity.class, to(SettingMainActivity.class));
        assertTrue(a.findViewById(R.id.gesture_btn).isSelected());
        click(a, R.id.gesture_btn);   // gesture off: drawn first
        // Turning it off goes through the unlock screen with clearGesturePwd set.
        assertTrue(started(a, UnlockGesturePasswordActivity.class).getBooleanExtra("clearGesturePwd", false));

        click(a, R.id.logout_btn);
        assertTrue(a.isFinishing());
        // Logging out closes the screen and ends the session.
        assertFalse(UserInfo.isLogined());
    }

    @Test
    public void settingsFollowTheVerificationState() {
        login(NEW);
        SettingMainActivity a = launch(SettingMainActivity.class, to(SettingMainActivity.class));
        shows(texts(a), "我要认证|", "设置交易密码|");
        click(a, R.id.trade_pwd_txt);
        // An unverified account goes to ID verification from both the trade password row and the
        // name row.
        started(a, IDCardVerifyActivity.class);
        assertEquals("请先完成个人信息认证", toast());
        click(a, R.id.name_txt);
        started(a, IDCardVerifyActivity.class);

        login(ZHANG);   // a mobile change under review
        JsonObject change = new JsonObject();
        change.addProperty("#uid", "1");
        change.addProperty("#kind", "mobile");
        change.addProperty("state", "1");
        if (!server.state().has("changes")) server.state().add("changes", new JsonArray());
        // Adds a pending mobile change for user 1 to the server's state, creating the changes
        // array if needed.
        server.state().getAsJsonArray("changes").add(change);
        a = launch(SettingMainActivity.class, to(SettingMainActivity.class));
        click(a, R.id.modify_phone_txt);
        assertEquals("正在进行审核，请耐心等待审核结果", toast());
        // The toast replaces navigation, so no activity is started.
        assertEquals(null, nextStarted(a));
    }

    @Test
    public void toolsShowAndClearTheCacheAndDiagnoseTheNetwork() throws Exception {
        File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "image_manager_disk_cache");
        cache.mkdirs();
        // A 3 KB file in the image cache is shown as "3.00KB".
        Files.write(new File(cache, "img").toPath(), new byte[3 * 1024]);
        ToolActivity tools = launch(ToolActivity.class, to(ToolActivity.class));
        TextView size = tools.findViewById(R.id.cache_textview);
        assertEquals("3.00KB", size.getText().toString());
        click(tools, R.id.clear_cache_layout);
        // Clearing runs in the background; after advancing the clock the size reads 0KB and the
        // file is gone.
        advance(1000);
        assertEquals("0KB", size.getText().toString());
        assertFalse(new File(cache, "img").exists());

        click(tools, R.id.network_diagnosis_layout);
        NetworkDiagnosisActivity diagnosis = launch(NetworkDiagnosisActivity.class, started(tools, NetworkDiagnosisActivity.class));
        Button start = diagnosis.findViewById(R.id.diagnoisis_button);
        start.performClick();
        assertEquals("诊断中", start.getText().toString());
        // Waits for the diagnosis to finish before copying its report.
        assertTrue(waitFor(() -> "诊断完成".equals(start.getText().toString())));
        click(diagnosis, R.id.copy_button);
        assertEquals("已复制到剪切板", toast());
        String report = diagnosis.getSystemService(ClipboardManager.class).getText().toString();
        shows(report, "诊断域名 www.app.example", "DNS解析结果");
        click(diagnosis, R.id.send_button);
        // The started intent carries the mail intent in EXTRA_INTENT, and its body must be the
        // copied report.
        Intent mail = nextStarted(diagnosis).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(report, mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void wonderfulActivitiesListAndOpenInTheBrowser() {
        login(ZHANG);
        WonderfulActivity a = launch(WonderfulActivity.class, to(WonderfulActivity.class));
        ListView lv = a.findViewById(android.R.id.list);
        // Rows 1 and 2 are the two activities, one ongoing and one ended, after a leading row.
        assertTrue(row(lv, 1).contains("投资送好礼|投资满5000元送20元红包|进行中|") && row(lv, 2).contains("春季签到赛|连续签到赢积分|已结束|"));
        clickRow(lv, 1);
        assertTrue(started(a, BrowserActivity.class).getStringExtra("shareUrl").endsWith("api/help?code=m-activity"));
        // Opening the list saves the newest activity's timestamp, taken from the server's first
        // activity, to preferences.
        assertEquals(server.state().getAsJsonArray("activities").get(0).getAsJsonObject().get("timestamp").getAsLong(),
                SharePrefsUtil.get(a, "savedLatestActivityTime", 0L));
    }
}
