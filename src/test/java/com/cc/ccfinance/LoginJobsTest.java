/*
 * Robolectric tests that drive the phone-login screens by tapping views and typing text, then
 * check toasts, labels, started intents, the static UserInfo login state and the records of the
 * shared server object. Each test starts and ends logged out through loggedOut(), which runs both
 * before and after. SMS codes are read back with server.lastCode, so no code is hard-coded, and
 * wrong() derives one that surely differs. The package-visible helpers open, next, text, type and
 * toast are also used by MobileGestureJobsTest; click is private here and repeated there.
 */
package com.cc.ccfinance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cc.ccfinance.asynctask.GetInfoAsyncTask;
import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.ui.MainActivity;
import com.cc.ccfinance.ui.account.RegisterSuccessActivity;
import com.cc.ccfinance.ui.account.SettingMainActivity;
import com.cc.ccfinance.ui.account.input.ForgetActivity;
import com.cc.ccfinance.ui.account.input.ForgetPayforActivity;
import com.cc.ccfinance.ui.account.input.InputMobileActivity;
import com.cc.ccfinance.ui.account.input.LoginActivity;
import com.cc.ccfinance.ui.account.input.LoginAndRegisterActivity;
import com.cc.ccfinance.ui.account.input.RegisiterActivity;
import com.cc.ccfinance.ui.home.MainRecommendFragment;
import com.cc.ccfinance.utils.CountDownService;
import com.cc.ccfinance.utils.SharePrefsUtil;
import com.google.gson.JsonElement;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/** Login, register, forgotten passwords and session expiry, each from the screen its caller opens. */
public class LoginJobsTest extends AppTest {

    /**
     * NEW must have no account at the start, as the failure tests assert null for it, and KNOWN
     * must have one with password "abc123" and real name 张三.
     */
    private static final String NEW = "13900000009", KNOWN = "13800000001";
    private Application app;
    /**
     * Built on the first runCountDown call and reused after that. JUnit makes a fresh test object
     * per test, so it starts null in each test.
     */
    private ServiceController<CountDownService> countDown;

    /**
     * Runs before and after every test. UserInfo keeps the login in static fields, so clearing it
     * both ways stops one test's login from leaking into the next.
     */
    @Before
    @After
    public void loggedOut() {
        app = RuntimeEnvironment.getApplication();
        UserInfo.doAfterLogout(app);
    }

    @Test
    public void loginAndRegisterRegistersANewNumber() {
        LoginAndRegisterActivity screen = open(LoginAndRegisterActivity.class, new Intent());
        type(screen, R.id.mobile_edittext, NEW);
        click(screen, R.id.next_button);
        // An unknown number switches this same screen into register mode, changing its title and
        // button label instead of opening a new screen.
        assertEquals("新用户注册", text(screen, R.id.state_textview));
        assertEquals("注册", text(screen, R.id.next_button));
        // The code is read back from the server rather than typed as a constant, so the test
        // follows whatever code was sent.
        type(screen, R.id.code_edittext, server.lastCode(NEW, "10"));
        type(screen, R.id.new_password_edittext, "pass123");
        click(screen, R.id.next_button);
        // Registration ends on RegisterSuccessActivity. It also logs the user in and stores the
        // mobile number in the shared prefs.
        next(screen, RegisterSuccessActivity.class);
        assertTrue(screen.isFinishing());
        assertNotNull(server.user(NEW));
        assertEquals(NEW, UserInfo.userName);
        assertTrue(UserInfo.isLogined());
        assertEquals(NEW, SharePrefsUtil.get(app, "mobile", ""));
    }

    @Test
    public void loginAndRegisterLogsInAKnownNumberAndRemembersIt() {
        LoginAndRegisterActivity screen = open(LoginAndRegisterActivity.class, new Intent());
        type(screen, R.id.mobile_edittext, KNOWN);
        click(screen, R.id.next_button);
        assertEquals("安全登录", text(screen, R.id.next_button));
        type(screen, R.id.password_edittext, "wrong1");
        click(screen, R.id.next_button);
        // click() cleared the toasts first, so this toast can only come from the wrong attempt.
        toast("密码错误");
        assertFalse(UserInfo.isLogined());
        type(screen, R.id.password_edittext, "abc123");
        click(screen, R.id.next_button);
        assertTrue(screen.isFinishing());
        assertEquals("张三", UserInfo.realname);
        assertTrue(broadcastSent(MainRecommendFragment.reloadAction));

        // On a second visit the remembered number is filled in and locked, and the screen goes
        // straight to password login.
        LoginAndRegisterActivity again = open(LoginAndRegisterActivity.class, new Intent());
        assertEquals(KNOWN, text(again, R.id.mobile_edittext));
        assertFalse(again.findViewById(R.id.mobile_edittext).isEnabled());
        assertEquals("安全登录", text(again, R.id.next_button));
    }

    @Test
    public void loginAndRegisterResetsAForgottenPassword() {
        // The stored number is the one the reset applies to; no mobile number is typed in this
        // test.
        SharePrefsUtil.put(app, "mobile", KNOWN);
        LoginAndRegisterActivity screen = open(LoginAndRegisterActivity.class, new Intent());
        click(screen, R.id.forget_textview);
        assertEquals("找回密码", text(screen, R.id.state_textview));
        type(screen, R.id.code_edittext, server.lastCode(KNOWN, "11"));
        type(screen, R.id.new_password_edittext, "newpw1");
        click(screen, R.id.next_button);
        // After the reset the screen returns to password login on the same number, where the new
        // password works.
        toast("密码重置成功");
        assertEquals("安全登录", text(screen, R.id.next_button));
        type(screen, R.id.password_edittext, "newpw1");
        click(screen, R.id.next_button);
        assertTrue(UserInfo.isLogined());
    }

    @Test
    public void loginAndRegisterRulesCountdownAndAgreement() {
        LoginAndRegisterActivity screen = open(LoginAndRegisterActivity.class, new Intent());
        // Seven digits trip the length rule. The 11-digit number starting with 2 then trips the
        // format rule.
        type(screen, R.id.mobile_edittext, "1380000");
        click(screen, R.id.next_button);
        toast("请先输入11位手机号码！");
        type(screen, R.id.mobile_edittext, "23800000001");
        click(screen, R.id.next_button);
        toast("手机号码格式不正确");
        type(screen, R.id.mobile_edittext, NEW);
        click(screen, R.id.next_button);
        TextView code = screen.findViewById(R.id.code_button);
        // One second in, the label must read between 110s and 129s, a range that tolerates when
        // the first tick lands. Meanwhile the button cannot be tapped.
        advance(1000);
        assertTrue(code.getText().toString().matches("1[12]\\ds"));
        assertFalse(code.isClickable());
        // Another 121 s, 122 s in all, runs past the countdown and restores the "获取" label. The
        // resend that follows makes two SMS records for NEW.
        advance(121000);
        assertEquals("获取", code.getText().toString());
        click(screen, R.id.code_button);
        assertFalse(code.isClickable());
        assertEquals(2, smsSentTo(NEW));
        click(screen, R.id.agree_textview);
        // The agreement link opens a screen whose url extra is the privacy help page built on
        // CCApp.apiBaseUrl.
        assertEquals(CCApp.apiBaseUrl + "help?code=safety-privacy", nextStarted(screen).getStringExtra("url"));

        // The code stays wrong throughout, so the space and length toasts show that the password
        // rules are checked before the code. The last attempt fails on the code, and no account is
        // created.
        type(screen, R.id.code_edittext, wrong(server.lastCode(NEW, "10")));
        type(screen, R.id.new_password_edittext, "pass 12");
        click(screen, R.id.next_button);
        toast("密码中不能包含空格");
        type(screen, R.id.new_password_edittext, "pass1");
        click(screen, R.id.next_button);
        toast("输入的密码长度有误，请输入6-20位密码");
        type(screen, R.id.new_password_edittext, "pass12");
        click(screen, R.id.next_button);
        toast("验证码错误");
        assertNull(server.user(NEW));
    }

    @Test
    public void inputMobileOpensRegisterOrLogin() {
        // With re_login set, the login screen offers change_button, which finishes it and opens
        // the number input screen.
        LoginActivity relogin = open(LoginActivity.class, loginIntent().putExtra("re_login", true));
        click(relogin, R.id.change_button);
        assertTrue(relogin.isFinishing());
        InputMobileActivity input = open(InputMobileActivity.class, next(relogin, InputMobileActivity.class));
        type(input, R.id.phone_edittext, KNOWN);
        click(input, R.id.next_button);
        // A known number leads to LoginActivity, which shows the number in full here.
        assertEquals(KNOWN, text(open(LoginActivity.class, next(input, LoginActivity.class)), R.id.mobile_txt));

        type(input, R.id.phone_edittext, NEW);
        click(input, R.id.next_button);
        // A new number gets an SMS code first and then opens the register screen, which shows that
        // number.
        toast("下发验证码成功");
        RegisiterActivity register = open(RegisiterActivity.class, next(input, RegisiterActivity.class));
        assertEquals(NEW, text(register, R.id.phone_txt));
        type(register, R.id.code_edt, server.lastCode(NEW, "10"));
        type(register, R.id.pwd1_edt, "pass123");
        click(register, R.id.complete_btn);
        Intent success = next(register, RegisterSuccessActivity.class);
        assertTrue(register.isFinishing());
        assertNotNull(server.user(NEW));
        assertEquals(NEW, UserInfo.userName);
        RegisterSuccessActivity done = open(RegisterSuccessActivity.class, success);
        click(done, R.id.next_button);
        // pendingTab is static and is set to 1 by the success screen's button. It is put back to
        // -1 afterwards so later tests start from the same value.
        assertEquals(1, MainActivity.pendingTab);
        assertTrue(done.isFinishing());
        MainActivity.pendingTab = -1;
    }

    @Test
    public void registerRulesAndTheResendCountdown() {
        RegisiterActivity register = open(RegisiterActivity.class, new Intent().putExtra("mobile", NEW));
        // Opening the screen started CountDownService. Running it here is what makes the label
        // tick as time advances.
        runCountDown();
        TextView code = register.findViewById(R.id.code_btn);
        advance(1000);
        assertTrue(code.getText().toString().matches("1[12]\\ds"));
        assertFalse(code.isClickable());
        // The tip names only the last four digits of NEW, "0009".
        assertEquals("已向您尾号0009的手机发送验证码，请您查收", text(register, R.id.tip_textview));
        // After 120 s more, the label and the tip return to their idle state. A new request toasts
        // success and starts the service again, which must be run again for the button to lock.
        advance(120000);
        assertEquals("获取验证码", code.getText().toString());
        assertEquals("", text(register, R.id.tip_textview));
        click(register, R.id.code_btn);
        toast("下发验证码成功");
        runCountDown();
        advance(1000);
        assertFalse(code.isClickable());

        // Empty fields are refused first. The unchecked agreement is then refused before the wrong
        // code is ever checked.
        click(register, R.id.complete_btn);
        toast("输入内容不能为空");
        type(register, R.id.code_edt, wrong(server.lastCode(NEW, "10")));
        type(register, R.id.pwd1_edt, "pass123");
        ((CheckBox) register.findViewById(R.id.agree_chk)).setChecked(false);
        click(register, R.id.complete_btn);
        toast("请先同意示例应用注册服务协议");
        ((CheckBox) register.findViewById(R.id.agree_chk)).setChecked(true);
        click(register, R.id.complete_btn);
        toast("验证码错误");
        assertFalse(register.isFinishing());
        assertNull(server.user(NEW));
    }

    @Test
    public void loginWithPasswordShowsTheServersError() {
        LoginActivity login = open(LoginActivity.class, loginIntent());
        // The number passed in the intent shows masked, keeping the first three and last four
        // digits.
        assertEquals("138****0001", text(login, R.id.mobile_txt));
        type(login, R.id.password_edittext, "abc");
        click(login, R.id.login_button);
        // A password under six characters is refused locally. "abc124" has a valid length and is
        // refused by the server.
        toast("密码长度不能小于6位！");
        type(login, R.id.password_edittext, "abc124");
        click(login, R.id.login_button);
        toast("密码错误");
        assertFalse(UserInfo.isLogined());
        type(login, R.id.password_edittext, "abc123");
        click(login, R.id.login_button);
        assertTrue(login.isFinishing());
        assertEquals("张三", UserInfo.realname);
        assertTrue(broadcastSent(MainRecommendFragment.reloadAction));
    }

    @Test
    public void loginVerifiesThePasswordToClearTheGesture() {
        logIn(KNOWN);
        // Stores a gesture for KNOWN. With clearGesturePwd set, the screen becomes a password
        // check, and passing it leaves "1" in place of the gesture.
        app.getSharedPreferences(CCApp.gesturePrefKey, Context.MODE_PRIVATE).edit().putString(KNOWN, "01258").commit();
        LoginActivity login = open(LoginActivity.class, loginIntent().putExtra("clearGesturePwd", true));
        assertEquals("验证", text(login, R.id.login_button));
        assertEquals(View.GONE, login.findViewById(R.id.change_button).getVisibility());
        type(login, R.id.password_edittext, "abc123");
        click(login, R.id.login_button);
        assertTrue(login.isFinishing());
        assertEquals("1", app.getSharedPreferences(CCApp.gesturePrefKey, Context.MODE_PRIVATE).getString(KNOWN, ""));
    }

    @Test
    public void forgetResetsTheLoginPasswordBySmsCode() {
        LoginActivity login = open(LoginActivity.class, loginIntent());
        click(login, R.id.forget_textview);
        ForgetActivity forget = open(ForgetActivity.class, next(login, ForgetActivity.class));
        // The number is carried over from the login screen and shows masked.
        assertEquals("138****0001", text(forget, R.id.phone_edt));
        click(forget, R.id.code_btn);
        toast("下发验证码成功");
        type(forget, R.id.code_edt, server.lastCode(KNOWN, "11"));
        type(forget, R.id.pwd1_edt, "new");
        click(forget, R.id.complete_btn);
        toast("输入的密码长度有误，请输入6-20位密码");
        type(forget, R.id.pwd1_edt, "newpw1");
        click(forget, R.id.complete_btn);
        toast("密码重置成功");
        assertTrue(forget.isFinishing());
        // The new password is read from the server's user record.
        assertEquals("newpw1", server.user(KNOWN).get("#pwd").getAsString());

        // Opened with no number, the field stays open and the typed number is the one sent.
        ForgetActivity typed = open(ForgetActivity.class, new Intent());
        type(typed, R.id.phone_edt, KNOWN);
        click(typed, R.id.code_btn);
        toast("下发验证码成功");
    }

    @Test
    public void forgetPayforResetsTheTradePassword() {
        // Opened while logged out, the trade-password screen finishes at once.
        assertTrue(open(ForgetPayforActivity.class, new Intent()).isFinishing());
        logIn(KNOWN);
        ForgetPayforActivity forget = open(ForgetPayforActivity.class, new Intent());
        assertEquals("138****0001", text(forget, R.id.phone_edt));
        click(forget, R.id.code_btn);
        type(forget, R.id.code_edt, server.lastCode(KNOWN, "12"));
        type(forget, R.id.pwd1_edt, "112233");
        type(forget, R.id.idcard_edt, "1101011990");
        click(forget, R.id.complete_btn);
        // A ten-digit ID fails the format check. The 18-digit ID ending in 5 passes the format
        // check but is refused, and only the one ending in 4 resets the trade password.
        toast("身份证号码格式不正确");
        type(forget, R.id.idcard_edt, "110101199001011235");
        click(forget, R.id.complete_btn);
        toast("身份证号码不正确");
        type(forget, R.id.idcard_edt, "110101199001011234");
        click(forget, R.id.complete_btn);
        toast("交易密码重置成功");
        assertTrue(forget.isFinishing());
        assertEquals("112233", server.user(KNOWN).get("#tradepwd").getAsString());
    }

    @Test
    public void anExpiredSessionLogsTheUserOut() {
        logIn(KNOWN);
        // After the server reset, opening settings finishes it and clears the login, the name and
        // the user prefs, without starting another screen.
        server.reset();
        SettingMainActivity settings = open(SettingMainActivity.class, new Intent());
        assertTrue(settings.isFinishing());
        assertFalse(UserInfo.isLogined());
        assertEquals("", UserInfo.userName);
        assertTrue(app.getSharedPreferences(CCApp.userPrefKey, Context.MODE_PRIVATE).getAll().isEmpty());
        assertNull(nextStarted(settings));

        // With sessionId set to "expired", the info task run on this screen finishes it and opens
        // LoginAndRegisterActivity.
        UserInfo.sessionId = "expired";
        ForgetActivity screen = open(ForgetActivity.class, new Intent());
        new GetInfoAsyncTask(screen, false, true, R.string.string_loading_hard, true, null).execute();
        settle();
        assertTrue(screen.isFinishing());
        next(screen, LoginAndRegisterActivity.class);
    }

    // ---- helpers ----

    /** Logs in as the login screens do: session, stored name, then the user info. */
    private void logIn(String mobile) {
        UserInfo.sessionId = server.login(mobile);
        UserInfo.doAlfterLogin(app, mobile);
        new GetInfoAsyncTask(app, false, true, R.string.string_loading_hard, null).execute();
        settle();
    }

    private Intent loginIntent() {
        // Every login-screen test opens on KNOWN, which the screen shows masked.
        return new Intent(app, LoginActivity.class).putExtra("mobile", KNOWN);
    }

    /** Runs the countdown service the screen started, as the system would. */
    private void runCountDown() {
        // Takes the service intent the screen started and checks that it names CountDownService
        // before running it.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(CountDownService.class.getName(), started.getComponent().getClassName());
        // Later calls reuse this controller, so both starts reach one service instance, as they
        // would with a running service.
        if (countDown == null) countDown = Robolectric.buildService(CountDownService.class, started).create();
        // startCommand(0, 1) passes no flags and start id 1.
        countDown.withIntent(started).startCommand(0, 1);
    }

    private boolean broadcastSent(String action) {
        // Looks through every broadcast the application shadow recorded, matching on action only.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) if (action.equals(sent.getAction())) return true;
        return false;
    }

    private static int smsSentTo(String mobile) {
        int sent = 0;
        // Counts the server's SMS records addressed to this number, whatever their kind.
        for (JsonElement sms : server.state().getAsJsonArray("sms")) {
            if (mobile.equals(sms.getAsJsonObject().get("mobile").getAsString())) sent++;
        }
        return sent;
    }

    private static String wrong(String code) {
        // Returns a six-digit code that surely differs: "000000" becomes "111111", and any other
        // code, e.g. "483920", gives "000000".
        return "000000".equals(code) ? "111111" : "000000";
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T screen = launch(type, intent);
        settle();
        return screen;
    }

    static Intent next(Activity from, Class<?> to) {
        Intent next = nextStarted(from);
        // A null intent is compared as a null class name. A missing start then fails with the
        // expected name in the message instead of a NullPointerException.
        assertEquals(to.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text in one step, without key events.
     */
    static void type(Activity screen, int id, String value) {
        ((TextView) screen.findViewById(id)).setText(value);
    }

    static void toast(String expected) {
        // Compares with the latest toast only. Since click() clears toasts first, a toast from an
        // earlier tap cannot pass.
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    private static void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        // Fails, naming the resource entry, when the control is hidden, disabled or not clickable,
        // so a test cannot tap what a user couldn't.
        assertTrue("can tap: " + screen.getResources().getResourceEntryName(id),
                view.isShown() && view.isEnabled() && view.isClickable());
        // Cleared before the tap, so toast() checks only what this tap showed.
        ShadowToast.reset();
        view.performClick();
        settle();
    }

}
