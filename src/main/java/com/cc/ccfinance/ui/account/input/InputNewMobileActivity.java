/*
 * Changes the account's mobile number: the user enters a new number, an SMS code and a new
 * password, and the intent's "way" extra decides which endpoint confirms the change. The code
 * button validates the number and runs SendMobileCodeTask, which on success starts a 121-second
 * countdown on that button, once per screen instance. With way_1, ChangeMobileTask posts
 * c5_changeMobile and shows a success dialog. With way_2, UpdateMobileRecordTask posts
 * c5_update_changemobile_rec and opens CommitActivity with the number and a local timestamp. Any
 * RESULT_OK that comes back to onActivityResult is passed up and closes this screen.
 */
package com.cc.ccfinance.ui.account.input;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.cc.ccfinance.R;
import com.cc.ccfinance.asynctask.CommonAsyncTask;
import com.cc.ccfinance.entity.BaseBean;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.ui.account.CommitActivity;
import com.cc.ccfinance.ui.base.InitHeaderActivity;
import com.cc.ccfinance.utils.ApiParams;
import com.cc.ccfinance.utils.AppLogger;
import com.cc.ccfinance.utils.ButtonCountDownTimer;
import com.cc.ccfinance.utils.JsonUtils;
import com.cc.ccfinance.utils.NetUtils;
import com.cc.ccfinance.utils.ToastUtil;
import com.cc.ccfinance.view.BaseDialog2;
import com.cc.ccfinance.view.BaseDialog3;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class InputNewMobileActivity extends InitHeaderActivity implements View.OnClickListener {
    BaseDialog2 successDialog;
    private Button confirmButton;
    private CheckBox passwordStateCheckbox;
    /**
     * Built in initViews with a 121000 ms span and 1000 ms ticks on codeButton; started only from
     * handleSendCodeResult and cancelled after a way_1 success.
     */
    ButtonCountDownTimer codeTimer;
    String realName;
    String idCard;
    /**
     * Set after the first successful send so later sends don't restart codeTimer; it is never
     * reset, so it only covers the first send.
     */
    Boolean codeSent = false;
    /**
     * Read from the "way" extra; any value other than way_1 or way_2, including null, makes the
     * confirm button do nothing once the fields pass validation.
     */
    private String way;
    EditText newPasswordEdit;
    EditText newMobileEdit;
    EditText codeEdit;
    Button codeButton;
    Button deleteButton;
    BaseDialog3 tipDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_new_mobile_activity);
        initHeader("更换手机号码");
        initViews();
    }

    private void initViews() {
        newMobileEdit = (EditText) findViewById(R.id.newmobile_edt);
        codeEdit = (EditText) findViewById(R.id.code_edt);
        codeButton = (Button) findViewById(R.id.code_btn);
        deleteButton = (Button) findViewById(R.id.delete_button);
        newPasswordEdit = (EditText) findViewById(R.id.newpassword_edt);
        confirmButton = (Button) findViewById(R.id.confirm_btn);
        passwordStateCheckbox = (CheckBox) findViewById(R.id.password_state_checkbox);
        way = getIntent().getStringExtra("way");
        realName = getIntent().getStringExtra("realname");
        idCard = getIntent().getStringExtra("idcard");
        codeTimer = new ButtonCountDownTimer(context, 121000L, 1000L, codeButton, "获取");

        newMobileEdit.addTextChangedListener(new InputMobileTextWatcher(this));

        passwordStateCheckbox.setOnCheckedChangeListener(new InputMobileVisibilityListener(this));
        confirmButton.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Checks run in order and stop at the first empty field; only emptiness is checked here,
        // not the 11-character length the code button requires.
        if (v == confirmButton) {
            if (TextUtils.isEmpty(newMobileEdit.getText().toString())) {
                ToastUtil.show(this, "新手机号码不能为空！");
            } else if (TextUtils.isEmpty(codeEdit.getText().toString())) {
                ToastUtil.show(this, "验证码不能为空！");
            } else if (TextUtils.isEmpty(newPasswordEdit.getText().toString())) {
                ToastUtil.show(this, "新密码不能为空！");
            } else if ("way_1".equals(way)) {
                new ChangeMobileTask(this, true, true, R.string.string_loading_hard).execute();
            } else if ("way_2".equals(way)) {
                new UpdateMobileRecordTask(this, true, true, R.string.string_loading_hard).execute();
            }
        } else if (v == codeButton) {
            if (TextUtils.isEmpty(newMobileEdit.getText().toString())) {
                ToastUtil.show(this, "新手机号码不能为空！");
            } else if (newMobileEdit.getText().toString().length() < 11) {
                ToastUtil.show(this, "请输入11位手机号码！");
            } else {
                new SendMobileCodeTask(this, true, true, R.string.string_loading_hard).execute();
            }
        } else if (v == deleteButton) {
            newMobileEdit.setText("");
            deleteButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is ignored, so any child returning RESULT_OK closes this screen, including
        // CommitActivity, which is launched with code 1.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }


    /**
     * Shown after a way_1 change succeeds; the message tells the user to log in with the new
     * number and the new password.
     */
    private void showSuccessDialog() {
        successDialog = new InputMobileLogoutDialog(this, context, "更改成功",
            "更换成功，请使用新手机号+新密码进行登录!", "我知道了");
        successDialog.showDialog();
    }

    /**
     * Shows a server error text with a single confirm button; only ChangeMobileTask failures use
     * it, while the other tasks use toasts.
     */
    private void showTipDialog(String tips) {
        tipDialog = new InputMobileConfirmDialog(this, context, tips, "确认");
        tipDialog.showDialog();
    }

    /**
     * way_1 path: posts the change directly, and on success no further screen is opened.
     */
    class ChangeMobileTask extends CommonAsyncTask<Void, Void, BaseBean> {
        final InputNewMobileActivity activity = InputNewMobileActivity.this;


        @Override
        public int extractErrcode(BaseBean returnValue) {
            return returnValue.getErrcode();
        }

        public ChangeMobileTask(Context context, boolean flag, boolean cancel, int messageId) {
            super(context, flag, cancel, messageId);
        }

        @Override
        protected BaseBean doInBackground(Void... params) {
            return requestChangeMobile(params);
        }

        @Override
        protected void onPostExecute(BaseBean result) {
            handleChangeResult(result);
        }

        protected BaseBean requestChangeMobile(Void... params) {
            // InputMobileParams, built from this task, supplies the fields; the action name
            // doubles as the endpoint suffix.
            HashMap<String, String> data = ApiParams.buildSignedParams(ApiParams.SignType.STANDARD, "c5_changeMobile", new InputMobileParams(this));
            BaseBean info = null;
            try {
                String json;
                json = NetUtils.postHttps(CCApp.apiBaseUrl + "c5_changeMobile", data,
                        "utf-8");
                info = JsonUtils.parseJson(json, BaseBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                // Failures are logged and swallowed, leaving info null for handleChangeResult to
                // report.
                AppLogger.print("请求失败");
            }
            return info;
        }

        protected void handleChangeResult(BaseBean result) {
            // The base onPostExecute runs first because the override above replaces it.
            super.onPostExecute(result);
            if (result != null) {
                if (result.getErrcode() == 0) {
                    showSuccessDialog();
                    // Once the change has succeeded, codeTimer is stopped so it no longer ticks on
                    // codeButton, and the button is made clickable again.
                    codeTimer.cancel();
                    codeButton.setClickable(true);
                } else {
                    showTipDialog(result.getErr());
                }
            } else {
                ToastUtil.show(InputNewMobileActivity.this, "信息有误");
            }
        }

    }

    /**
     * way_2 path: posts c5_update_changemobile_rec using InputMobileSubmitParams and, on success,
     * opens CommitActivity.
     */
    class UpdateMobileRecordTask extends CommonAsyncTask<Void, Void, BaseBean> {
        final InputNewMobileActivity activity = InputNewMobileActivity.this;


        @Override
        public int extractErrcode(BaseBean returnValue) {
            return returnValue.getErrcode();
        }

        public UpdateMobileRecordTask(Context context, boolean flag, boolean cancel, int messageId) {
            super(context, flag, cancel, messageId);
        }

        @Override
        protected BaseBean doInBackground(Void... params) {
            return requestChangeRecord(params);
        }

        @Override
        protected void onPostExecute(BaseBean result) {
            handleRecordResult(result);
        }

        protected BaseBean requestChangeRecord(Void... params) {
            HashMap<String, String> data = ApiParams.buildSignedParams(ApiParams.SignType.STANDARD, "c5_update_changemobile_rec", new InputMobileSubmitParams(this));
            BaseBean info = null;
            try {
                String json;
                json = NetUtils.postHttps(CCApp.apiBaseUrl + "c5_update_changemobile_rec", data,
                        "utf-8");
                // Any exception leaves info null, which handleRecordResult reports with a generic
                // failure toast.
                info = JsonUtils.parseJson(json, BaseBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                AppLogger.print("请求失败");
            }
            return info;
        }

        protected void handleRecordResult(BaseBean result) {
            super.onPostExecute(result);
            if (result != null) {
                if (result.getErrcode() == 0) {
                    // The apply time comes from the device clock when the response arrives,
                    // formatted to the second in the default time zone, not from the server.
                    String applytime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
                    Intent intent = new Intent(InputNewMobileActivity.this.context, CommitActivity.class);
                    intent.putExtra("mode", "mobile");
                    intent.putExtra("msg", newMobileEdit.getText().toString());
                    intent.putExtra("applytime", applytime);
                    // Request code 1; because onActivityResult ignores the code, RESULT_OK from
                    // CommitActivity closes this screen as well.
                    startActivityForResult(intent, 1);

                } else {
                    ToastUtil.show(InputNewMobileActivity.this, result.getErr());
                }
            } else {
                ToastUtil.show(InputNewMobileActivity.this, "申请失败");
            }
        }

    }

    /**
     * Requests an SMS code for the typed number through InputMobileSmsParams; the outcome is
     * reported only by toasts.
     */
    class SendMobileCodeTask extends CommonAsyncTask<Void, Void, BaseBean> {
        final InputNewMobileActivity activity = InputNewMobileActivity.this;


        @Override
        public int extractErrcode(BaseBean returnValue) {
            return returnValue.getErrcode();
        }

        public SendMobileCodeTask(Context context, boolean flag, boolean cancel, int messageId) {
            super(context, flag, cancel, messageId);
        }

        @Override
        protected BaseBean doInBackground(Void... params) {
            return requestSendCode(params);
        }

        @Override
        protected void onPostExecute(BaseBean result) {
            handleSendCodeResult(result);
        }

        protected BaseBean requestSendCode(Void... params) {
            HashMap<String, String> data = ApiParams.buildSignedParams(ApiParams.SignType.STANDARD, "c1_send_mobcode", new InputMobileSmsParams(this));
            BaseBean info = null;
            try {
                String json;
                json = NetUtils.postHttps(CCApp.apiBaseUrl + "c1_send_mobcode", data,
                        "utf-8");
                // A network or parse failure leaves info null, reported below as a failed send.
                info = JsonUtils.parseJson(json, BaseBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                AppLogger.print("请求失败");
            }
            return info;
        }

        protected void handleSendCodeResult(BaseBean result) {
            // The base onPostExecute runs first because the override above replaces it.
            super.onPostExecute(result);
            if (result != null) {
                if (result.getErrcode() == 0) {
                    ToastUtil.show(InputNewMobileActivity.this, "下发验证码成功");
                    // 倒计时只启动一次
                    if (!codeSent) {
                        // Because codeSent is never cleared, a later successful send leaves the
                        // countdown alone even after it has finished.
                        codeTimer.start();
                        codeSent = true;
                    }
                } else {
                    ToastUtil.show(InputNewMobileActivity.this, result.getErr());
                }
            } else {
                ToastUtil.show(InputNewMobileActivity.this, "下发验证码失败");
            }
        }

    }

}
