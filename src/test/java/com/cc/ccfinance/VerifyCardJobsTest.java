/*
 * Exercises the account screens for identity checks, adding, binding and replacing a bank card,
 * setting a card's branch and setting a trade password, each test after its own login. Tests fill
 * and tap a screen through the helpers type, click and text, then launch the activity it started
 * via nextStarted, and check the toast or dialog message and the rows written to the server
 * object. Lists are answered in two ways: pick for screens that open a list activity and wait for
 * its result, and choose for screens that show a PopupWindow list. click always settles after the
 * tap, so toasts and started activities are in place before assertions.
 */
package com.cc.ccfinance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cc.ccfinance.asynctask.GetCardAsnyTask;
import com.cc.ccfinance.asynctask.GetInfoAsyncTask;
import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.ui.account.AddBankCardActivity;
import com.cc.ccfinance.ui.account.AuthInfoActivity;
import com.cc.ccfinance.ui.account.BankInfoListActivity;
import com.cc.ccfinance.ui.account.CommitActivity;
import com.cc.ccfinance.ui.account.ModifyActivity;
import com.cc.ccfinance.ui.account.MyBankCardActivity;
import com.cc.ccfinance.ui.account.PicStandardsActivity;
import com.cc.ccfinance.ui.account.SetBankInfoActivity;
import com.cc.ccfinance.ui.account.input.BindCardActivity;
import com.cc.ccfinance.ui.account.input.InputNewBankCradActivity;
import com.cc.ccfinance.ui.account.input.UploadMaterialsActivity;
import com.cc.ccfinance.ui.account.verify.IDCardVerifyActivity;
import com.cc.ccfinance.ui.account.verify.SetBankCardActivity;
import com.cc.ccfinance.ui.account.verify.SetTradePwdActivity;
import com.google.gson.JsonObject;

import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs of real-name verification, bank cards and the trade password, against the stand-in server. */
public class VerifyCardJobsTest extends AppTest {

    /** Logs a user in as the login screen does: session, saved login, then user info and cards. */
    static void login(String mobile) {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // Logs any previous user out first, so login state from an earlier test does not carry
        // into this one.
        UserInfo.doAfterLogout(app);
        // The session id comes from the server object for this mobile, and doAlfterLogin then
        // records the login under the same mobile.
        UserInfo.sessionId = server.login(mobile);
        UserInfo.doAlfterLogin(app, mobile);
        // Both tasks are only started here; the settle below lets them run, so user info and the
        // card list are loaded before the test launches a screen.
        new GetInfoAsyncTask(app, false, true, R.string.string_loading_hard, null).execute();
        new GetCardAsnyTask(app, false, true, R.string.string_loading_hard, null).execute();
        settle();
    }

    /**
     * setText replaces the whole text and still fires the field's text watchers, but sends no key
     * events.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void click(Activity a, int id) {
        // Settling after the tap lets what the click posted or started run before the test reads
        // toasts, dialogs or started activities.
        a.findViewById(id).performClick();
        settle();
    }

    static String message(Dialog d) {
        // Reads the message of the dialog layout that has view_dialog_message; any other dialog
        // gives a NullPointerException here.
        return ((TextView) d.findViewById(R.id.view_dialog_message)).getText().toString();
    }

    /** The fields of a server row, joined by spaces. */
    static String fields(JsonObject o, String... keys) {
        StringBuilder b = new StringBuilder();
        // Each key is read as a string, and a missing key makes get return null and throws.
        // Example: degree "1" and idcard "11010119900101567X" give "1 11010119900101567X".
        for (String k : keys) b.append(b.length() > 0 ? " " : "").append(o.get(k).getAsString());
        return b.toString();
    }

    private static void realNamed(String mobile) {
        // Writes the user's server row directly instead of going through the verification screen;
        // degree "1" is the value the verification test finds after a successful check.
        server.user(mobile).addProperty("realname", "王五");
        server.user(mobile).addProperty("degree", "1");
    }

    @Test
    public void realNameVerificationLeadsToTheCard() {
        login("13800000002");
        IDCardVerifyActivity a = launch(IDCardVerifyActivity.class, new Intent());
        type(a, R.id.name_edt, "王五");
        // A 17-character number is refused with a toast, and the screen stays open.
        type(a, R.id.identify_edt, "11010119900101123");
        click(a, R.id.confirm_btn);
        assertEquals("身份证号码格式不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(!a.isFinishing());
        // 18 characters ending in a lowercase x are accepted; the last assertion shows the server
        // stores the X uppercased.
        type(a, R.id.identify_edt, "11010119900101567x");
        click(a, R.id.confirm_btn);
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
        // Success finishes this screen and starts the card screen with the entered name as the
        // name extra.
        Intent next = nextStarted(a);
        assertEquals(SetBankCardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("王五", next.getStringExtra("name"));
        assertTrue(a.isFinishing());
        assertEquals("1 11010119900101567X", fields(server.user("13800000002"), "degree", "idcard"));
    }

    @Test
    public void bankCardIsAddedThenTradePassword() {
        login("13800000002");
        realNamed("13800000002");
        SetBankCardActivity a = launch(SetBankCardActivity.class, new Intent().putExtra("name", "王五"));
        // The name extra fills the name field, as the verification screen sends it.
        assertEquals("王五", text(a, R.id.name_edt));
        assertTrue(text(a, R.id.bankcard_limit_text).startsWith("支持银行：工商银行"));
        // This number is refused in a dialog rather than a toast; cancelling the dialog leaves the
        // screen ready for another number.
        type(a, R.id.bank_cardno_edt, "9999000011112222");
        click(a, R.id.confirm_btn);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("暂不支持该银行卡", message(d));
        d.findViewById(R.id.view_dialog_cancel).performClick();
        // This number is saved as 招商银行 in the user's first card row, and the trade password screen
        // is started next.
        type(a, R.id.bank_cardno_edt, "6225880011112222");
        click(a, R.id.confirm_btn);
        assertEquals("银行卡添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals(SetTradePwdActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        assertEquals("招商银行", server.records("cards", "13800000002").get(0).get("bank").getAsString());
    }

    @Test
    public void tradePasswordIsSetOnce() {
        login("13800000002");
        SetTradePwdActivity a = launch(SetTradePwdActivity.class, new Intent());
        // Entries that differ give the mismatch toast; matching entries of only 5 digits give the
        // length toast.
        type(a, R.id.password_edt, "123456");
        type(a, R.id.password_edt_ag, "123457");
        click(a, R.id.confirm_btn);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(a, R.id.password_edt, "12345");
        type(a, R.id.password_edt_ag, "12345");
        click(a, R.id.confirm_btn);
        assertEquals("请输入6位数字交易密码", ShadowToast.getTextOfLatestToast());
        type(a, R.id.password_edt, "135790");
        type(a, R.id.password_edt_ag, "135790");
        click(a, R.id.confirm_btn);
        assertEquals("交易密码设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        // The server keeps the password under #tradepwd, and UserInfo reports it as added without
        // a fresh login.
        assertEquals("135790", server.user("13800000002").get("#tradepwd").getAsString());
        assertTrue(UserInfo.isTradePwdAdded());
    }

    @Test
    public void cardIsBoundWithTheReservedPhoneCode() {
        login("13800000003");
        BindCardActivity a = launch(BindCardActivity.class, new Intent());
        // This user's card 6227000012345678901 is shown with only its first and last four digits:
        // 6227 **** **** 8901.
        assertEquals("李四", text(a, R.id.et_userName));
        assertEquals("6227 **** **** 8901", text(a, R.id.et_bankCard));
        type(a, R.id.et_phonNum, "13911112222");
        click(a, R.id.code_btn);
        assertEquals("下发验证码成功", ShadowToast.getTextOfLatestToast());
        // The code the server last issued for the reserved phone is read back from it and typed
        // in.
        type(a, R.id.et_Code, server.lastCode("13911112222", "13"));
        click(a, R.id.complete_btn);
        assertEquals("银行卡绑定成功", ShadowToast.getTextOfLatestToast());
        // Binding ends with RESULT_OK for the caller and sets bind to "1" on the user's first card
        // row.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("1 6227000012345678901", fields(server.records("cards", "13800000003").get(0), "bind", "cardno"));
    }

    @Test
    public void myCardShowsLimitsAndItsBranchIsSet() {
        login("13800000001");
        AuthInfoActivity a = launch(AuthInfoActivity.class, new Intent());
        // The screen shows user …0001's first card row with its bank's limits.
        assertEquals("6222020200001234567", text(a, R.id.textView_bank_cardno));
        assertEquals("工商银行", text(a, R.id.textView_bank_name));
        assertEquals("限额：单笔限额5万，每日限额20万", text(a, R.id.textView_bank_limit));
        click(a, R.id.modify_bank_msg);
        // The edit screen is launched with the very intent the card screen started, so it gets the
        // extras that screen sent.
        SetBankInfoActivity s = launch(SetBankInfoActivity.class, nextStarted(a));
        assertEquals("张三", text(s, R.id.textView_realname));
        assertEquals("北京", text(s, R.id.textView_prov));
        // Handlers are called directly with a null view, so the test relies on them not using that
        // argument.
        s.onClickProv(null);
        pick(s, "广东");
        // A new province resets the city to its placeholder 选择, and saving is refused until a city
        // is picked.
        assertEquals("选择", text(s, R.id.textView_city));
        s.onClick(null);
        assertEquals("请选择开户城市", ShadowToast.getTextOfLatestToast());
        s.onClickCity(null);
        pick(s, "深圳");
        s.onClickBranch(null);
        pick(s, "南山");
        s.onClick(null);
        // onClick is called directly rather than through click, so this settle is needed before
        // the save's toast can be read.
        settle();
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(s.isFinishing());
        // The filter 南山 left one row, and the saved branch is that row's full name.
        assertEquals("广东 深圳 工商银行深圳南山支行", fields(server.records("cards", "13800000001").get(0), "prov", "city", "branch"));
    }

    /** Opens the list screen the activity started, filters it, taps the one row left and hands the pick back. */
    private static void pick(Activity from, String filter) {
        // Settling first lets the list screen the caller started be recorded before nextStarted
        // reads it.
        settle();
        Intent list = nextStarted(from);
        BankInfoListActivity l = launch(BankInfoListActivity.class, list);
        type(l, R.id.editText_filter, filter);
        settle();
        ListView lv = l.findViewById(R.id.listView_bankinfo);
        // The filter must leave exactly one row, so the tap at position 0 is the wanted item; a
        // filter matching more rows fails here instead of picking the wrong one.
        assertEquals(1, lv.getAdapter().getCount());
        // The item is tapped with a null view, so the list's item listener must not use the view.
        lv.performItemClick(null, 0, 0);
        // The list screen's result intent is delivered to the calling screen's onActivityResult,
        // matched through the same intent that started the list.
        shadowOf(from).receiveResult(list, Activity.RESULT_OK, shadowOf(l).getResultIntent());
    }

    @Test
    public void cardIsAddedOnTheBindPage() throws Exception {
        login("13800000002");
        realNamed("13800000002");
        MyBankCardActivity m = launch(MyBankCardActivity.class, new Intent());
        // A fresh verified user starts with an empty card list.
        assertEquals(0, ((ListView) m.findViewById(R.id.my_bank_list_view)).getAdapter().getCount());
        click(m, R.id.my_bank_card_add_button);
        // Built through a controller rather than launch, so the test can pause and resume it after
        // the browser step.
        ActivityController<AddBankCardActivity> c = Robolectric.buildActivity(AddBankCardActivity.class, nextStarted(m)).setup();
        settle();
        AddBankCardActivity a = c.get();
        // The add screen shows the province list by itself on start, with no click, and choosing
        // 广东 answers it.
        choose(a, "广东");
        click(a, R.id.add_bank_card_submit);
        assertEquals("请输入正确的银行卡号", ShadowToast.getTextOfLatestToast());
        // Typing 1 after a leading 0 is refused with a toast, and the field keeps 0.
        type(a, R.id.add_bank_card_number, "0");
        ((EditText) a.findViewById(R.id.add_bank_card_number)).append("1");
        assertEquals("格式有误", ShadowToast.getTextOfLatestToast());
        assertEquals("0", text(a, R.id.add_bank_card_number));
        type(a, R.id.add_bank_card_number, "6225880011112222");
        click(a, R.id.add_bank_card_submit);
        // With a valid number and a province, the missing city is what gets reported.
        assertEquals("市不能为空", ShadowToast.getTextOfLatestToast());
        click(a, R.id.add_bank_card_city);
        choose(a, "深圳");
        click(a, R.id.add_bank_card_bank);
        choose(a, "招商银行");
        click(a, R.id.add_bank_card_branch);
        choose(a, "招商银行深圳南山支行");
        click(a, R.id.add_bank_card_submit);
        // Submitting opens the in-app browser screen with the bind page's URL and title instead of
        // saving directly.
        Intent page = nextStarted(a);
        assertEquals("绑定银行卡", page.getStringExtra("webName"));
        // The in-app browser loads the page: the host's part.
        HttpURLConnection get = (HttpURLConnection) new URL(new URI(page.getStringExtra("url")).toASCIIString()).openConnection();
        assertTrue(new String(get.getInputStream().readAllBytes(), "UTF-8").contains("\"errcode\":0"));
        // Pausing and resuming stands for coming back from the browser; after the bind succeeded,
        // the screen finishes on resume.
        c.pause().resume();
        settle();
        assertTrue(a.isFinishing());
        assertEquals("招商银行 深圳 招商银行深圳南山支行", fields(server.records("cards", "13800000002").get(0), "bank", "city", "branch"));
    }

    /** Taps the entry of the picker the screen shows. */
    private static void choose(Activity a, String item) {
        settle();
        // Takes the application's latest popup; a list shown any other way fails the cast to
        // ListView.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView lv = (ListView) p.getContentView();
        // Every entry equal to item is tapped, so getItem must return the String itself. The check
        // after the loop fails if no entry matched, because then nothing closed the popup.
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            if (item.equals(lv.getAdapter().getItem(i))) lv.performItemClick(null, i, i);
        assertTrue(!p.isShowing());
    }

    @Test
    public void cardIsChangedWithPhotos() throws Exception {
        login("13800000001");
        AuthInfoActivity a = launch(AuthInfoActivity.class, new Intent());
        click(a, R.id.right_btn);
        ModifyActivity m = launch(ModifyActivity.class, nextStarted(a));
        // The old phone is masked: 13800000001 shows as 138****0001.
        assertEquals("138****0001", text(m, R.id.oldmobile_txt));
        type(m, R.id.realname_edt, "张三");
        type(m, R.id.identify_edt, "110101199001011234");
        click(m, R.id.code_btn);
        assertEquals("下发验证码成功", ShadowToast.getTextOfLatestToast());
        type(m, R.id.code_edt, server.lastCode("13800000001", "16"));
        click(m, R.id.next_btn);
        InputNewBankCradActivity n = launch(InputNewBankCradActivity.class, nextStarted(m));
        assertTrue(text(n, R.id.support_banks_text).startsWith("支持银行："));
        type(n, R.id.newcard_edt, "6222020200001234567");
        click(n, R.id.next_btn);
        // Entering the current card number as the new one is refused in a dialog.
        assertEquals("新卡号不能与原卡号相同", message(ShadowDialog.getLatestDialog()));
        type(n, R.id.newcard_edt, "6225880011112222");
        click(n, R.id.next_btn);
        UploadMaterialsActivity u = launch(UploadMaterialsActivity.class, nextStarted(n));
        click(u, R.id.right_btn);
        PicStandardsActivity ps = launch(PicStandardsActivity.class, nextStarted(u));
        // The standards screen opened from the upload screen shows its card section.
        assertEquals(View.VISIBLE, ps.findViewById(R.id.card_ll).getVisibility());
        click(u, R.id.next_btn);
        // Tapping next before any photo is taken is refused with a toast.
        assertEquals("请先完成拍照", ShadowToast.getTextOfLatestToast());
        // For each of the four photo slots, the slot is tapped and the camera intent it started is
        // taken. A 40×30 PNG is written to the file named by the Uri under "output"
        // (MediaStore.EXTRA_OUTPUT), and RESULT_OK is handed back with no data, as a camera that
        // saved to that Uri does.
        for (int id : new int[]{R.id.front_rtl, R.id.back_rtl, R.id.both_rtl, R.id.card_rtl}) {
            click(u, id);   // the camera (the host's part) writes an image where the screen asked
            Intent camera = nextStarted(u);
            try (FileOutputStream f = new FileOutputStream(((Uri) camera.getParcelableExtra("output")).getPath())) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, f);
            }
            shadowOf(u).receiveResult(camera, Activity.RESULT_OK, null);
        }
        // A 3-digit number is refused even though all photos are taken.
        type(u, R.id.newcard_edt, "123");
        click(u, R.id.next_btn);
        assertEquals("银行卡号格式不正确", ShadowToast.getTextOfLatestToast());
        type(u, R.id.newcard_edt, "6227000011113333");   // a corrected number is checked again and is the one applied for
        click(u, R.id.next_btn);
        // Polls until the upload screen has started its next activity before that intent is read.
        waitFor(() -> shadowOf(u).peekNextStartedActivity() != null);
        CommitActivity done = launch(CommitActivity.class, nextStarted(u));
        assertEquals("新银行卡号", text(done, R.id.mode_txt));
        assertEquals("6227000011113333", text(done, R.id.msg_txt));
        click(done, R.id.confirm_btn);
        assertEquals(Activity.RESULT_OK, shadowOf(done).getResultCode());
        for (JsonObject c : server.records("changes", "13800000001"))   // only the corrected number's application is under review
            assertEquals(fields(c, "cardno"), "6227000011113333".equals(fields(c, "cardno")) ? "1" : "", fields(c, "state"));
        click(a, R.id.right_btn);
        // A further change while one is under review is refused with a toast.
        assertEquals("银行卡更换正在审核中，请耐心等耐！", ShadowToast.getTextOfLatestToast());
    }
}
