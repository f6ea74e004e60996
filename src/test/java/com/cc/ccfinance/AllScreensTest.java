/*
 * Opens every activity declared in the manifest and checks that none fails. It first logs in
 * against the stub server and builds, for each screen, the intent its callers would send, using a
 * product and a repayment plan fetched from that server. Each activity is then created, started
 * and resumed, and the test waits until its first requests have answered. For the main screen it
 * also taps each tab in turn. Any Throwable is caught and recorded with a shortened trace, so a
 * single assertion at the end can report every failing screen at once. The login lives in the
 * static UserInfo state, so it is cleared after the test.
 */
package com.cc.ccfinance;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.cc.ccfinance.asynctask.GetCardAsnyTask;
import com.cc.ccfinance.asynctask.GetInfoAsyncTask;
import com.cc.ccfinance.entity.CreditorPlanBean;
import com.cc.ccfinance.entity.ProjectDetailBean;
import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.ui.MainActivity;
import com.cc.ccfinance.utils.JsonUtils;
import com.cc.ccfinance.utils.NetUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Every activity of the manifest opens (create, start, resume, first requests answered) from its callers' intent, and
 * the main screen's tabs; all failures are listed together.
 */
public class AllScreensTest extends AppTest {

    /**
     * The Robolectric application supplies both the package manager and the context that each
     * intent is bound to.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void everyScreenOfTheManifestOpens() throws Exception {
        // The session id is needed by the plan request inside callersExtras, so the login must
        // happen before the extras are built.
        String session = logIn("13800000001");
        // Keys are fully qualified class names, which is the same form as ActivityInfo.name, so
        // lookups match directly.
        Map<String, Intent> extras = callersExtras(session);
        // Without GET_ACTIVITIES the activities array of the PackageInfo is not filled in.
        ActivityInfo[] activities = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        List<String> failures = new ArrayList<>();
        for (ActivityInfo info : activities) {
            // A screen that no caller passes extras to gets an empty intent.
            Intent intent = extras.containsKey(info.name) ? extras.get(info.name) : new Intent();
            try {
                // asSubclass throws a ClassCastException for a declared class that is not an
                // Activity; the catch below records it as a failure.
                Class<? extends Activity> type = Class.forName(info.name).asSubclass(Activity.class);
                // setClass writes the component into the intent taken from the map. setup() runs
                // create, start, postCreate, resume and visible in that order.
                Activity screen = Robolectric.buildActivity(type, intent.setClass(app, type)).setup().get();
                // Waits until both the main looper and the AsyncTask pool have been quiet for more
                // than 300 ms, up to 10 s, so that the screen's first answers are bound before the
                // next screen starts.
                settle();
                if (screen instanceof MainActivity) // the tabs' fragments are made on the first tap
                    for (int tab : new int[] {R.id.radio_list, R.id.radio_help, R.id.radio_account, R.id.radio_recommend}) {
                        // The test settles after each tap so that one tab's requests finish before
                        // the next fragment is created.
                        screen.findViewById(tab).performClick();
                        settle();
                    }
            } catch (Throwable t) {
                // The stack trace is rendered to a string so it can be shortened and joined into
                // the failure message.
                StringWriter trace = new StringWriter();
                t.printStackTrace(new PrintWriter(trace));
                // Under (?s) the regex keeps the first 8 newline-terminated lines and drops the
                // rest. A trace with fewer than 8 lines does not match, so it is kept whole.
                failures.add(info.name + ": " + trace.toString().replaceAll("(?s)(([^\n]*\n){8}).*", "$1"));
            }
        }
        // The message gives the number of screens tried and one shortened trace per failure. The
        // test passes only if the list is empty.
        assertTrue(activities.length + " screens, failing:\n" + String.join("\n", failures), failures.isEmpty());
    }

    @After
    public void logOut() {
        // Runs even when the test fails, so the static login does not carry over into later tests.
        UserInfo.doAfterLogout(app);
    }

    /** As the login callback does: session and user name stored, then the profile and the cards loaded. */
    private String logIn(String mobile) {
        // The session id has to be in UserInfo before the two tasks run, because it is their
        // credential.
        UserInfo.sessionId = server.login(mobile);
        UserInfo.doAlfterLogin(app, mobile);
        // A one-element-per-task array, because the callbacks are lambdas and can only capture
        // effectively final variables. Slot 0 is for the profile and slot 1 for the cards.
        boolean[] loaded = new boolean[2];
        new GetInfoAsyncTask(app, false, true, R.string.string_loading_hard, r -> loaded[0] = true).execute();
        new GetCardAsnyTask(app, false, true, R.string.string_loading_hard, r -> loaded[1] = true).execute();
        // waitFor keeps idling the main looper so that the tasks' callbacks can run. It returns
        // false after 10 s, which fails the test here.
        assertTrue("user info and cards loaded", waitFor(() -> loaded[0] && loaded[1]));
        return UserInfo.sessionId;
    }

    /**
     * Despite its name, this sends a form POST.
     */
    private String get(String service, String... params) {
        Map<String, String> form = new HashMap<>();
        // The params alternate key, value. An odd count throws an ArrayIndexOutOfBoundsException
        // on the last key.
        for (int i = 0; i < params.length; i += 2) form.put(params[i], params[i + 1]);
        return NetUtils.postHttps(server.baseUrl() + service, form, "utf-8");
    }

    /** The extras each screen's callers put into its intent (class name → intent). */
    private Map<String, Intent> callersExtras(String session) {
        // Product 102 is passed as project_bean to several screens below. Its syje of 470000 and
        // debtid match that product.
        ProjectDetailBean product = JsonUtils.parseJson(get("c1_get_debt", "id", "102"), ProjectDetailBean.class);
        // The first entry of the plan list for buy record 301. An empty list would make get(0)
        // throw here, before any screen is opened.
        CreditorPlanBean plan = new Gson().fromJson(JsonParser.parseString(get("c6_get_creditor_plan",
                "sessionid", session, "buyrecid", "301")).getAsJsonObject().getAsJsonArray("list").get(0), CreditorPlanBean.class);
        Map<String, Intent> m = new HashMap<>();
        String p = "com.cc.ccfinance.";
        m.put(p + "ui.account.MessageDetailActivity", new Intent().putExtra("title", "系统消息")
                .putExtra("time", "2024-05-01 10:00").putExtra("content", "欢迎"));
        m.put(p + "ui.account.CommitActivity", new Intent().putExtra("mode", "mobile")
                .putExtra("msg", "13900000009").putExtra("applytime", "2024-05-01 10:00"));
        m.put(p + "ui.account.CreditActivity", new Intent().putExtra("navColor", "#ffffff")
                .putExtra("titleColor", "#000000").putExtra("url", server.baseUrl() + "duiba?uid=1"));
        m.put(p + "ui.account.BankInfoListActivity", new Intent().putExtra("type", 0)
                .putStringArrayListExtra("strings", new ArrayList<>(Arrays.asList("北京", "上海"))));
        m.put(p + "ui.account.ReturnPlanActivity", new Intent().putExtra("id", "102").putExtra("buydate", "2024-05-01")
                .putExtra("plandate", "2024-08-01").putExtra("plantypeN", "按月付息到期还本").putExtra("buyrecid", "301")
                .putExtra("title", "月月盈1期").putExtra("lixi", "225.00"));
        m.put(p + "ui.account.PicStandardsActivity", new Intent().putExtra("mode", "bankcard"));
        m.put(p + "ui.account.input.UploadMaterialsActivity", new Intent().putExtra("mode", "mobile"));
        m.put(p + "ui.account.input.WithdrawResultActivity", new Intent().putExtra("applydate", "1714528800000")
                .putExtra("amount", "100.00").putExtra("withdrawAmount", "2.00").putExtra("realAmount", "98.00")
                .putExtra("bankname", "工商银行").putExtra("cardno", "6222 **** **** 4567"));
        m.put(p + "ui.account.input.InputNewMobileActivity", new Intent().putExtra("way", "way_1")
                .putExtra("realname", "张三").putExtra("idcard", "110101199001011234"));
        m.put(p + "ui.account.input.InputNewBankCradActivity", new Intent().putExtra("realname", "张三")
                .putExtra("idcard", "110101199001011234"));
        m.put(p + "ui.account.input.RegisiterActivity", new Intent().putExtra("mobile", "13900000009"));
        // total_buy is a double here but a String for ConfirmBuyActivity. Typed Bundle getters
        // return their default when the stored type differs, so each entry keeps the type it has.
        m.put(p + "ui.account.FavourableActivity", new Intent().putExtra("favourable", "1")
                .putExtra("total_buy", 1000.0).putExtra("project_bean", product));
        m.put(p + "ui.account.BackPlanDetailActivity", new Intent().putExtra("bean", plan));
        m.put(p + "ui.account.ModifyActivity", new Intent().putExtra("mode", "mobile"));
        m.put(p + "ui.account.MessageListActivity", new Intent().putExtra("hz", "hz").putExtra("mode", "system"));
        m.put(p + "ui.account.InvestmentActivity", new Intent().putExtra("mode", "fullamount"));
        m.put(p + "ui.account.WithdrawDepositHistoryActivity", new Intent().putExtra("id", "102"));
        m.put(p + "ui.more.NewActActivity", new Intent().putExtra("mNewAcState", "0"));
        m.put(p + "ui.product.ProductDetailActivity", new Intent().putExtra("id", "102").putExtra("buyState", ""));
        m.put(p + "ui.product.BuyActivity", new Intent().putExtra("debtid", "102").putExtra("syje", "470000")
                .putExtra("project_bean", product));
        m.put(p + "ui.product.ConfirmBuyActivity", new Intent().putExtra("project_bean", product)
                .putExtra("total_buy", "1000"));
        m.put(p + "ui.product.BuyResultActivity", new Intent().putExtra("debtid", "102").putExtra("amount", "1000.0"));
        m.put(p + "ui.product.ProductIntroActivity", new Intent().putExtra("project_bean", product).putExtra("index", 0));
        m.put(p + "ui.old.ProductBuyActvity", new Intent().putExtra("debtid", "102").putExtra("syje", "470000")
                .putExtra("project_bean", product));
        m.put(p + "ui.invest.ProjectDetailsActivity", new Intent().putExtra("id", "102"));
        m.put(p + "ui.invest.BuyProductActivity", new Intent().putExtra("debtid", "102").putExtra("title", "月月盈1期")
                .putExtra("yqnh", "9%").putExtra("hkqx", "3个月").putExtra("syje", "470000.0").putExtra("buymin", "1000")
                .putExtra("buymax", "200000").putExtra("amount", "500000").putExtra("project_bean", product));
        m.put(p + "ui.old.ProjectDebtPlanActivity", new Intent().putExtra("debtid", "102"));
        m.put(p + "ui.old.ProjectDetailsPratActivity", new Intent().putExtra("debtid", "102"));
        m.put(p + "ui.old.HelpOrAboutDetailActivity", new Intent().putExtra("url", server.baseUrl() + "help?code=m-help"));
        // Both the page and its share link point at the stub server's help page, so loading them
        // needs no outside network.
        m.put(p + "utils.BrowserActivity", new Intent().putExtra("url", server.baseUrl() + "help?code=m-help")
                .putExtra("showshare", false).putExtra("shareUrl", server.baseUrl() + "help?code=m-help")
                .putExtra("webName", "帮助").putExtra("hasBack", true));
        return m;
    }
}
