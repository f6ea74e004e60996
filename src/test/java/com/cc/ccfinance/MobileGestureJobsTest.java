/*
 * Robolectric tests for changing the account's mobile number and for the gesture password. The
 * number is changed either by real name, ID card and SMS code, or by uploaded photos that wait for
 * review. The gesture is switched on by password and drawn twice, unlocks at start with a five-try
 * limit and a 30-second wait, and is cleared by password login or through the unlock screen. Every
 * test begins and ends logged out, and logIn sets the session before loading the user info. draw
 * turns dot indexes into touch events, photograph answers the camera intent with a real JPEG, and
 * answer fills the password dialog.
 */
package com.cc.ccfinance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.cc.ccfinance.LoginJobsTest.next;
import static com.cc.ccfinance.LoginJobsTest.open;
import static com.cc.ccfinance.LoginJobsTest.text;
import static com.cc.ccfinance.LoginJobsTest.toast;
import static com.cc.ccfinance.LoginJobsTest.type;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cc.ccfinance.asynctask.GetInfoAsyncTask;
import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.ui.MainActivity;
import com.cc.ccfinance.ui.SplashActivity;
import com.cc.ccfinance.ui.account.CommitActivity;
import com.cc.ccfinance.ui.account.CreateGesturePasswordActivity;
import com.cc.ccfinance.ui.account.ModifyActivity;
import com.cc.ccfinance.ui.account.ModifyMobileTipsActivity;
import com.cc.ccfinance.ui.account.SettingMainActivity;
import com.cc.ccfinance.ui.account.UnlockGesturePasswordActivity;
import com.cc.ccfinance.ui.account.input.InputNewMobileActivity;
import com.cc.ccfinance.ui.account.input.LoginAndRegisterActivity;
import com.cc.ccfinance.ui.account.input.UploadMaterialsActivity;
import com.cc.ccfinance.utils.SharePrefsUtil;
import com.cc.ccfinance.view.LockPatternView;

import com.google.gson.JsonObject;

import java.io.FileOutputStream;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Changing the mobile number and the gesture password: create, unlock at start, switch off. */
public class MobileGestureJobsTest extends AppTest {

    /**
     * KNOWN must exist with password "abc123". NEW must be free, since the change test moves the
     * account onto it.
     */
    private static final String KNOWN = "13800000001", NEW = "13900000007";
    private Application app;
    /**
     * The gesture store is keyed by mobile number. The tests read "1" as no gesture and a digit
     * string as the stored pattern.
     */
    private SharedPreferences gestures;

    /**
     * The same both-ways reset as in the login tests. It also refreshes the gesture prefs handle
     * for the current application.
     */
    @Before
    @After
    public void loggedOut() {
        app = RuntimeEnvironment.getApplication();
        gestures = app.getSharedPreferences(CCApp.gesturePrefKey, Context.MODE_PRIVATE);
        UserInfo.doAfterLogout(app);
    }

    @Test
    public void changeMobileFromSettingsThenLogInWithTheNewNumber() {
        logIn(KNOWN);
        SettingMainActivity settings = open(SettingMainActivity.class, new Intent());
        assertEquals("138****0001", text(settings, R.id.phone_txt));
        click(settings, R.id.modify_phone_txt);
        Intent toModify = next(settings, ModifyActivity.class);
        // Settings opens ModifyActivity in "mobile" mode.
        assertEquals("mobile", toModify.getStringExtra("mode"));

        ModifyActivity modify = open(ModifyActivity.class, toModify);
        assertEquals("138****0001", text(modify, R.id.oldmobile_txt));
        type(modify, R.id.realname_edt, "张三");
        // The real name and ID must match KNOWN's record before a code is sent. The matching code
        // then leads to the new-number screen by way_1.
        type(modify, R.id.identify_edt, "110101199001011234");
        click(modify, R.id.code_btn);
        toast("下发验证码成功");
        type(modify, R.id.code_edt, server.lastCode(KNOWN, "16"));
        click(modify, R.id.next_btn);
        Intent toNew = next(modify, InputNewMobileActivity.class);
        assertEquals("way_1", toNew.getStringExtra("way"));

        InputNewMobileActivity change = open(InputNewMobileActivity.class, toNew);
        type(change, R.id.newmobile_edt, NEW);
        click(change, R.id.code_btn);
        toast("下发验证码成功");
        type(change, R.id.code_edt, server.lastCode(NEW, "14"));
        type(change, R.id.newpassword_edt, "newpw1");
        click(change, R.id.confirm_btn);
        // Success is shown in a dialog. The screen finishes with RESULT_OK only after the dialog's
        // cancel button is tapped.
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("更改成功", ((TextView) done.findViewById(R.id.view_dialog_title)).getText().toString());
        done.findViewById(R.id.view_dialog_cancel).performClick();
        settle();
        assertTrue(change.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        // The change logs the user out and clears the stored mobile number, and the account moves
        // to NEW with the new password.
        assertFalse(UserInfo.isLogined());
        assertEquals("", SharePrefsUtil.get(app, "mobile", ""));
        assertNull(server.user(KNOWN));
        assertEquals("newpw1", server.user(NEW).get("#pwd").getAsString());
        // Results are fed back up the chain by hand. Each screen finishes on RESULT_OK, and
        // settings then opens LoginAndRegisterActivity.
        shadowOf(modify).receiveResult(toNew, Activity.RESULT_OK, null);
        assertTrue(modify.isFinishing());
        shadowOf(settings).receiveResult(toModify, Activity.RESULT_OK, null);
        assertTrue(settings.isFinishing());

        LoginAndRegisterActivity login = open(LoginAndRegisterActivity.class, next(settings, LoginAndRegisterActivity.class));
        type(login, R.id.mobile_edittext, NEW);
        click(login, R.id.next_button);
        type(login, R.id.password_edittext, "newpw1");
        click(login, R.id.next_button);
        // The moved account keeps its real name.
        assertTrue(login.isFinishing());
        assertEquals("张三", UserInfo.realname);
    }

    @Test
    public void changeMobileByUploadedMaterialsAwaitsReview() throws Exception {
        logIn(KNOWN);
        ModifyActivity modify = open(ModifyActivity.class, new Intent().putExtra("mode", "mobile"));
        // The other way goes through a tips screen to the photo upload screen, which refuses to go
        // on before the photos are taken.
        click(modify, R.id.otherway_txt);
        ModifyMobileTipsActivity tips = open(ModifyMobileTipsActivity.class, next(modify, ModifyMobileTipsActivity.class));
        click(tips, R.id.apply_btn);
        UploadMaterialsActivity upload = open(UploadMaterialsActivity.class, next(tips, UploadMaterialsActivity.class));
        click(upload, R.id.next_btn);
        toast("请先完成拍照");
        // Fills the three photo slots with real files.
        for (int slot : new int[] {R.id.front_rtl, R.id.back_rtl, R.id.both_rtl}) photograph(upload, slot);
        // signatures that no longer hold when the files arrive: the uploads are refused, and the round fails
        String secret = server.state().get("upyunSecret").getAsString();
        // Counts the finished tasks on AsyncTask's shared pool before the tap.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long signed = pool.getCompletedTaskCount();
        upload.findViewById(R.id.next_btn).performClick();
        while (pool.getCompletedTaskCount() == signed) Thread.sleep(20);
        // Changed only once the loop above has seen one more finished task, so that task used the
        // old secret.
        server.state().addProperty("upyunSecret", "changed");
        // The failure toast can arrive later, so the test waits for it, then checks that no screen
        // was started.
        assertTrue(waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast())));
        settle();
        assertNull(nextStarted(upload));
        // With the secret restored, the same tap goes through to the new-number screen by way_2.
        server.state().addProperty("upyunSecret", secret);
        click(upload, R.id.next_btn);
        // The result of this wait is not asserted; next() below does the check.
        waitFor(() -> shadowOf(upload).peekNextStartedActivity() != null);
        Intent toNew = next(upload, InputNewMobileActivity.class);
        assertEquals("way_2", toNew.getStringExtra("way"));

        InputNewMobileActivity change = open(InputNewMobileActivity.class, toNew);
        type(change, R.id.newmobile_edt, NEW);
        click(change, R.id.code_btn);
        type(change, R.id.code_edt, server.lastCode(NEW, "14"));
        type(change, R.id.newpassword_edt, "newpw1");
        click(change, R.id.confirm_btn);
        // By this way the change is only recorded. A commit screen shows the new number, the
        // record has state "1", and KNOWN's account stays.
        CommitActivity shown = open(CommitActivity.class, next(change, CommitActivity.class));
        assertEquals("新手机号码", text(shown, R.id.mode_txt));
        assertEquals(NEW, text(shown, R.id.msg_txt));
        JsonObject record = server.records("changes", KNOWN).get(0);
        assertEquals(NEW, record.get("newmobile").getAsString());
        assertEquals("1", record.get("state").getAsString());
        assertNotNull(server.user(KNOWN));

        SettingMainActivity settings = open(SettingMainActivity.class, new Intent());
        // While the record is pending, settings shows a tip and refuses to start a change again.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.textView_check_tip).getVisibility());
        click(settings, R.id.modify_phone_txt);
        toast("正在进行审核，请耐心等待审核结果");
        assertNull(nextStarted(settings));
    }

    @Test
    public void changeMobileRules() {
        logIn(KNOWN);
        ModifyActivity modify = open(ModifyActivity.class, new Intent().putExtra("mode", "mobile"));
        type(modify, R.id.realname_edt, "张三");
        type(modify, R.id.identify_edt, "110101199001011235");
        click(modify, R.id.code_btn);
        // The ID ending in 5 does not match, so a dialog says so and no code is sent for KNOWN.
        assertEquals("身份信息不符", dialogMessage());
        assertNull(server.lastCode(KNOWN, "16"));

        // Opened directly with the way_1 extras, to test the new-number rules on their own.
        InputNewMobileActivity change = open(InputNewMobileActivity.class, new Intent()
                .putExtra("way", "way_1").putExtra("realname", "张三").putExtra("idcard", "110101199001011234"));
        type(change, R.id.newmobile_edt, "1390000");
        click(change, R.id.code_btn);
        toast("请输入11位手机号码！");
        // 13800000003 is refused as already registered.
        type(change, R.id.newmobile_edt, "13800000003");
        click(change, R.id.code_btn);
        toast("该号码已被注册");
        type(change, R.id.newmobile_edt, NEW);
        click(change, R.id.code_btn);
        // Uses a code that surely differs from the one sent.
        type(change, R.id.code_edt, "000000".equals(server.lastCode(NEW, "14")) ? "1" : "000000");
        type(change, R.id.newpassword_edt, "newpw1");
        click(change, R.id.confirm_btn);
        // A wrong code keeps the screen open and leaves the old account in place.
        assertEquals("验证码错误", dialogMessage());
        assertFalse(change.isFinishing());
        assertNotNull(server.user(KNOWN));
    }

    @Test
    public void settingsSwitchesTheGestureOnByPasswordAndCreatesIt() {
        logIn(KNOWN);
        SettingMainActivity settings = open(SettingMainActivity.class, new Intent());
        // The switch is not selected while no gesture is stored.
        assertFalse(settings.findViewById(R.id.gesture_btn).isSelected());
        click(settings, R.id.gesture_btn);
        // The switch asks for the login password in a dialog. A wrong password shows a toast and
        // starts nothing.
        answer("abc124");
        toast("密码错误");
        assertNull(nextStarted(settings));
        click(settings, R.id.gesture_btn);
        answer("abc123");
        CreateGesturePasswordActivity screen = open(CreateGesturePasswordActivity.class,
                next(settings, CreateGesturePasswordActivity.class));
        LockPatternView pad = screen.findViewById(R.id.gesturepwd_create_lockview);
        TextView hint = screen.findViewById(R.id.gesturepwd_create_text);
        assertEquals("请绘制手势密码", hint.getText().toString());
        // Three dots are too few, and four dots ask for a repeat. A different repeat starts over,
        // and nothing is stored until two drawings match.
        draw(pad, 0, 1, 2);
        assertEquals("至少连接4个点，请重新绘制", hint.getText().toString());
        draw(pad, 0, 1, 2, 5);
        assertEquals("请再次绘制手势密码", hint.getText().toString());
        draw(pad, 0, 1, 2, 4);
        assertEquals("与上次绘制不一致，请重新绘制", hint.getText().toString());
        // Read with the default "1", so the check passes both when the entry is absent and when it
        // is "1".
        assertEquals("1", gestures.getString(KNOWN, "1"));
        draw(pad, 0, 1, 2, 5);
        toast("手势密码设置成功");
        assertTrue(screen.isFinishing());
        // The pattern is stored as its dot indexes in order: 0, 1, 2, 5 gives "0125".
        assertEquals("0125", gestures.getString(KNOWN, "1"));
    }

    @Test
    public void theGestureUnlocksAtStartAndCountsWrongPatterns() {
        logIn(KNOWN);
        gestures.edit().putString(KNOWN, "0125").commit();
        // With the first-run flag off and a gesture stored, the splash leads to the unlock screen
        // once 7 s have passed.
        app.getSharedPreferences(CCApp.statePrefKey, Context.MODE_PRIVATE).edit().putBoolean("isFirstRun", false).commit();
        UserInfo.userName = null; // a new process: the splash reads the login back from the prefs
        UserInfo.sessionId = null;
        SplashActivity splash = open(SplashActivity.class, new Intent());
        advance(7000);
        settle();
        UnlockGesturePasswordActivity unlock = open(UnlockGesturePasswordActivity.class,
                next(splash, UnlockGesturePasswordActivity.class));
        LockPatternView pad = unlock.findViewById(R.id.gesturepwd_unlock_lockview);
        // Two dots get a length toast without using up a try.
        draw(pad, 0, 1);
        toast("输入长度不够，请重试");
        // Each wrong four-dot pattern shows the tries left, from 4 down to 1. The fifth wrong
        // pattern locks the pad for 30 s.
        for (int tries = 4; tries >= 1; tries--) {
            draw(pad, 0, 1, 2, 4);
            assertEquals("密码错误，还可以再输入" + tries + "次", text(unlock, R.id.gesturepwd_unlock_text));
        }
        draw(pad, 0, 1, 2, 4);
        toast("您已5次输错密码，请30秒后再试");
        advance(3000);
        // During the lock even the right pattern leaves the screen open. After the wait, the right
        // pattern unlocks it and starts MainActivity.
        assertEquals("28 秒后重试", text(unlock, R.id.gesturepwd_unlock_text));
        draw(pad, 0, 1, 2, 5);
        assertFalse(unlock.isFinishing());
        advance(30000);
        draw(pad, 0, 1, 2, 5);
        assertTrue(unlock.isFinishing());
        next(unlock, MainActivity.class);
    }

    @Test
    public void aForgottenGestureIsClearedByPasswordLogin() {
        logIn(KNOWN);
        gestures.edit().putString(KNOWN, "0125").commit();
        UnlockGesturePasswordActivity unlock = open(UnlockGesturePasswordActivity.class, new Intent());
        // Tapping forget finishes the unlock screen and opens login with forgetPwd set and the
        // number filled in.
        click(unlock, R.id.gesturepwd_unlock_forget);
        Intent toLogin = next(unlock, LoginAndRegisterActivity.class);
        assertTrue(unlock.isFinishing());
        assertTrue(toLogin.getBooleanExtra("forgetPwd", false));

        LoginAndRegisterActivity login = open(LoginAndRegisterActivity.class, toLogin);
        assertEquals(KNOWN, text(login, R.id.mobile_edittext));
        type(login, R.id.password_edittext, "abc123");
        click(login, R.id.next_button);
        assertTrue(login.isFinishing());
        next(login, MainActivity.class);
        // Logging in with the password clears the gesture to "1" and goes on to MainActivity.
        assertEquals("1", gestures.getString(KNOWN, ""));
    }

    @Test
    public void settingsSwitchesTheGestureOffThroughTheUnlockScreen() {
        logIn(KNOWN);
        gestures.edit().putString(KNOWN, "0125").commit();
        // Built through a controller so the screen can be paused and resumed later, which makes it
        // read the gesture state again.
        ActivityController<SettingMainActivity> shown = Robolectric.buildActivity(SettingMainActivity.class).setup();
        settle();
        SettingMainActivity settings = shown.get();
        assertTrue(settings.findViewById(R.id.gesture_btn).isSelected());
        click(settings, R.id.gesture_btn);
        Intent toUnlock = next(settings, UnlockGesturePasswordActivity.class);
        // With a gesture stored, the switch opens the unlock screen with clearGesturePwd set.
        assertTrue(toUnlock.getBooleanExtra("clearGesturePwd", false));

        UnlockGesturePasswordActivity unlock = open(UnlockGesturePasswordActivity.class, toUnlock);
        draw(unlock.findViewById(R.id.gesturepwd_unlock_lockview), 0, 1, 2, 5);
        assertTrue(unlock.isFinishing());
        toast("手势密码已清除");
        // Drawing the right pattern there clears the gesture and finishes the screen without
        // starting another one.
        assertNull(nextStarted(unlock));
        assertEquals("1", gestures.getString(KNOWN, ""));
        shown.pause().resume();
        settle();
        assertFalse(settings.findViewById(R.id.gesture_btn).isSelected());
    }

    // ---- helpers ----

    /** Logs in as the login screens do: session, stored name, then the user info. */
    private void logIn(String mobile) {
        UserInfo.sessionId = server.login(mobile);
        UserInfo.doAlfterLogin(app, mobile);
        new GetInfoAsyncTask(app, false, true, R.string.string_loading_hard, null).execute();
        settle();
    }

    /** Draws a pattern through the dots (row * 3 + column) with one finger. */
    private static void draw(LockPatternView view, int... dots) {
        ShadowToast.reset();
        // Each dot sits in the middle of one third of the padded width and height. Dot 5 is column
        // 5 % 3 = 2 and row 5 / 3 = 1, so x = paddingLeft + 2.5 * cw and y = paddingTop + 1.5 *
        // ch.
        float cw = (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight()) / 3f;
        float ch = (view.getHeight() - view.getPaddingTop() - view.getPaddingBottom()) / 3f;
        // A view that has not been laid out has zero size, and every event would land at the
        // padding corner.
        assertTrue("laid out", cw > 0 && ch > 0);
        // All events share one timestamp. The first dot gets a DOWN event and each later dot a
        // MOVE event.
        long t = SystemClock.uptimeMillis();
        float x = 0, y = 0;
        for (int i = 0; i < dots.length; i++) {
            x = view.getPaddingLeft() + (dots[i] % 3 + 0.5f) * cw;
            y = view.getPaddingTop() + (dots[i] / 3 + 0.5f) * ch;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The UP event lands on the last dot, which is why x and y are declared outside the loop.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** Takes the photo the screen asks the camera for: a small JPEG written where the intent says. */
    private static void photograph(Activity screen, int slot) throws Exception {
        click(screen, slot);
        // The camera request is read, then also taken off the started list so that a later next()
        // on this screen does not return it.
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        nextStarted(screen);
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
        // The screen names the file through the output extra. An 8x8 JPEG is written to that path
        // before RESULT_OK is delivered.
        Uri output = camera.intent.getParcelableExtra("output");
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        settle();
    }

    /** Types the password into the dialog that asks for it and confirms. */
    private static void answer(String password) {
        Dialog ask = ShadowDialog.getLatestDialog();
        ((TextView) ask.findViewById(R.id.view_input_password)).setText(password);
        // Toasts are cleared so that a later toast() sees only what the answer caused.
        ShadowToast.reset();
        ask.findViewById(R.id.view_input_confirm).performClick();
        settle();
    }

    private static String dialogMessage() {
        // Reads the message view of the newest dialog.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.view_dialog_message)).getText().toString();
    }

    private static void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        // The same tap check as in the login tests. That copy is private, so it is repeated here.
        assertTrue("can tap: " + screen.getResources().getResourceEntryName(id),
                view.isShown() && view.isEnabled() && view.isClickable());
        ShadowToast.reset();
        view.performClick();
        settle();
    }

}
