/*
 * Bank card binding screen. It shows the user's real name locked, fills the card number from the
 * cached first card and refreshes it through GetCardAsnyTask, then lets the user request a phone
 * verification code and submit the binding. SendCodeTask posts c1_send_mobcode and, on success,
 * starts CountDownService with an intent carrying this screen's own broadcast action, which
 * MyTimeReceiver listens for while the screen is resumed. BindCardTask posts c3_bind_card and on
 * success marks UserInfo.bindFlag and finishes with RESULT_OK. Both tasks build signed parameter
 * maps, parse the reply off the UI thread and report through toasts.
 */
package com.cc.ccfinance.ui.account.input;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.asynctask.CommonAsyncTask;
import com.cc.ccfinance.asynctask.GetCardAsnyTask;
import com.cc.ccfinance.entity.BaseBean;
import com.cc.ccfinance.entity.BindcardBean;
import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.ui.base.InitHeaderActivity;
import com.cc.ccfinance.utils.AppLogger;
import com.cc.ccfinance.utils.CountDownService;
import com.cc.ccfinance.utils.JsonUtils;
import com.cc.ccfinance.utils.MyTimeReceiver;
import com.cc.ccfinance.utils.NetUtils;
import com.cc.ccfinance.utils.ApiParams;
import com.cc.ccfinance.utils.ToastUtil;

import java.util.HashMap;

public class BindCardActivity extends InitHeaderActivity implements
        View.OnClickListener {

    /**
     * This field is package-private, like cardEdit and phoneEdit, so other classes in this package
     * can read the typed values.
     */
    EditText codeEdit;
    private Button completeButton;
    private Button codeButton;
    private ImageView questionIcon;
    private TextView infoView;
    private EditText nameEdit;
    EditText cardEdit;
    EditText phoneEdit;

    /**
     * Set by each successful code request and used in onDestroy to stop CountDownService; null
     * means no countdown was started.
     */
    private Intent countDownIntent;
    // 是这种action的广播，播出来的时候，我就能收到 。
    private String timeChangeAction = getClass().getName() + "TIME_CHANGE_ACTION";
    // 广播接收器
    private MyTimeReceiver timeReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_mine_forget_payfor);

        initHeader("银行卡信息确认");

        // Without a session the screen closes before any views are looked up, so the view fields
        // stay null.
        if (TextUtils.isEmpty(UserInfo.sessionId)) {
            finish();
        } else {
            initViews();
        }
    }

    private void initViews() {
        codeEdit = (EditText) findViewById(R.id.et_Code);
        nameEdit = (EditText) findViewById(R.id.et_userName);
        cardEdit = (EditText) findViewById(R.id.et_bankCard);
        phoneEdit = (EditText) findViewById(R.id.et_phonNum);
        completeButton = (Button) findViewById(R.id.complete_btn);
        codeButton = (Button) findViewById(R.id.code_btn);
        questionIcon = (ImageView) findViewById(R.id.iv_quest);
        infoView = (TextView) findViewById(R.id.textView_info);

        // The real name comes from UserInfo and cannot be edited.
        nameEdit.setText(UserInfo.realname);
        nameEdit.setEnabled(false);
        loadCardInfo();
        // 设置监听
        completeButton.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        questionIcon.setOnClickListener(this);
        infoView.setOnClickListener(this);
    }

    /**
     * Load card info.
     */
    private void loadCardInfo() {
        // Cached card data is shown right away, before the task runs.
        fillCardNumber();
        // The second argument is true only when no card has been cached yet.
        new GetCardAsnyTask(context, GetCardAsnyTask.firstCard == null, true,
                R.string.string_loading_hard, new BindCardCallback(this))
                .execute(new Void[0]);
    }

    /**
     * Fill card number.
     */
    final void fillCardNumber() {
        if (GetCardAsnyTask.firstCard != null) {
            // With no default card the field stays editable and shows getCardno2; once a default
            // exists it is locked and shows getCardno.
            if (TextUtils.isEmpty(UserInfo.defaultCardno)) {
                cardEdit.setEnabled(true);
                cardEdit.setText(GetCardAsnyTask.firstCard.getCardno2());
            } else {
                cardEdit.setEnabled(false);
                cardEdit.setText(GetCardAsnyTask.firstCard.getCardno());
            }
        }
    }

    // 注册该接收器
    private void registerTimeReceiver() {
        // Called from onResume and after each successful code request, so this null check keeps a
        // single receiver registered at a time.
        if (timeReceiver != null) {
            return;
        }
        timeReceiver = new MyTimeReceiver(codeButton, "获取");
        // Filters on timeChangeAction, the same string startCountDown passes to the service as
        // actionName.
        IntentFilter filter = new IntentFilter(timeChangeAction);
        registerReceiver(timeReceiver, filter);
        Log.i("Receiver", "receiver registered");
    }

    // 开启CountDownService 来进行发送广播
    private void startCountDown() {
        // A new Intent each time replaces the previous one; stopService matches the service by
        // component, so the last Intent still stops it.
        countDownIntent = new Intent(BindCardActivity.this, CountDownService.class);
        countDownIntent.putExtra("actionName", timeChangeAction);
        countDownIntent.putExtra("countTime", CountDownService.DEFAULT_TIME);
        startService(countDownIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registers after onPause removed the receiver, so broadcasts on timeChangeAction are
        // received again.
        registerTimeReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume set timeReceiver before any pause, and clearing it lets the next onResume
        // register a new receiver instead of returning early.
        unregisterReceiver(timeReceiver);
        timeReceiver = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown service only if a code request ever succeeded.
        if (countDownIntent != null) {
            stopService(countDownIntent);
        }
    }

    @Override
    public void onClick(View v) {
        // Either the icon or the text itself toggles the info text; this check is not part of the
        // else-if chain below, which these views never match.
        if (v == questionIcon || v == infoView) {
            if (infoView.getVisibility() == View.GONE) {
                infoView.setVisibility(View.VISIBLE);
            } else {
                infoView.setVisibility(View.GONE);
            }
        }
        if (v == completeButton) {
            // Checks run in order and stop at the first failure: any empty field, then a code
            // shorter than 6 characters, then a phone shorter than 11. For example, a 5-character
            // code shows 验证码格式错误 even if the phone is also short.
            if (TextUtils.isEmpty(cardEdit.getText().toString())
                    || TextUtils.isEmpty(phoneEdit.getText().toString())
                    || TextUtils.isEmpty(codeEdit.getText().toString())) {
                ToastUtil.showRes(context, R.string.string_empty_not_allow);
            } else if (codeEdit.getText().length() < 6) {
                ToastUtil.show(context, "验证码格式错误");
            } else if (phoneEdit.getText().length() < 11) {
                ToastUtil.show(context, "手机号码格式错误");
            } else {
                new BindCardTask(context, true, true,
                        R.string.string_loading_hard).execute(new Void[0]);
            }
        } else if (v == codeButton) {
            // A code request needs only a phone number of at least 10 characters, one fewer than
            // binding requires; the card and code fields are not checked.
            if (phoneEdit.getText().toString().isEmpty()) {
                ToastUtil.show(context, "预留手机号不能为空");
            } else if (phoneEdit.getText().length() < 10) {
                ToastUtil.show(context, "手机号格式错误");
            } else {
                new SendCodeTask(context, true, true,
                        R.string.string_loading_hard).execute(new Void[0]);
            }
        }
    }

    /**
     * Bind card.
     */
    class BindCardTask extends CommonAsyncTask {
        final BindCardActivity activity = BindCardActivity.this;


        @Override
        public int extractErrcode(Object data) {
            return parseErrcode((BindcardBean) data);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return bindCard();
        }

        @Override
        protected void onPostExecute(Object o) {
            handleBindResult((BindcardBean) o);
        }

        /**
         * Constructor.
         *
         * @param context
         * @param cancelable
         * @param showProgressDialog
         * @param hintMessageId
         */
        public BindCardTask(Context context, boolean cancelable,
                            boolean showProgressDialog, int hintMessageId) {
            super(context, cancelable, showProgressDialog, hintMessageId);
        }

        public int parseErrcode(BindcardBean data) {
            return data.getErrcode();
        }

        /**
         * Bind card
         *
         * @param params
         * @return
         */
        protected BindcardBean bindCard(Void... params) {
            // Builds a signed STANDARD map for c3_bind_card; BindCardParams supplies the request
            // fields.
            HashMap<String, String> paramMap = ApiParams.buildSignedParams(ApiParams.SignType.STANDARD,
                    "c3_bind_card", new BindCardParams(this));
            BindcardBean bean = null;
            // Network or parse failures are logged and return null, which handleBindResult reports
            // as 请求失败，请重试.
            try {
                bean = (BindcardBean) JsonUtils.parseJson(
                        NetUtils.postHttps(CCApp.apiBaseUrl + "c3_bind_card", paramMap,
                                "utf-8"), BindcardBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                AppLogger.print("请求失败");
            }

            return bean;
        }

        protected void handleBindResult(BindcardBean bean) {
            // The base post-execute handling runs before the result is examined.
            super.onPostExecute(bean);
            if (bean != null) {
                // Success sets UserInfo.bindFlag to "1", returns RESULT_OK without data and closes
                // the screen.
                if (bean.getErrcode() == 0) {
                    ToastUtil.show(BindCardActivity.this.context, "银行卡绑定成功");
                    UserInfo.bindFlag = "1";
                    BindCardActivity.this.setResult(RESULT_OK);
                    BindCardActivity.this.finish();
                } else if (bean.getErr().equals("您已绑过卡了！")) {
                    UserInfo.bindFlag = "1";
                    ToastUtil.show(BindCardActivity.this.context, bean.getErr());
                    BindCardActivity.this.setResult(RESULT_OK);
                    BindCardActivity.this.finish();
                } else {
                    // Any other error keeps the screen open and shows the server's error text.
                    ToastUtil.show(BindCardActivity.this.context, bean.getErr());
                }
            } else {
                ToastUtil.show(BindCardActivity.this.context, "请求失败，请重试");
            }
        }
    }

    /**
     * Send code task.
     */
    class SendCodeTask extends CommonAsyncTask {
        final BindCardActivity activity = BindCardActivity.this;


        @Override
        public int extractErrcode(Object data) {
            return parseErrcode((BaseBean) data);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return sendMobileCode();
        }

        @Override
        protected void onPostExecute(Object o) {
            handleSendCodeResult((BaseBean) o);
        }

        /**
         * Constructor.
         *
         * @param context
         * @param cancelable
         * @param showProgressDialog
         * @param hintMessageId
         */
        public SendCodeTask(Context context, boolean cancelable, boolean showProgressDialog,
                            int hintMessageId) {
            super(context, cancelable, showProgressDialog, hintMessageId);
        }

        public int parseErrcode(BaseBean data) {
            return data.getErrcode();
        }

        /**
         * 发送验证码
         *
         * @param params
         * @return
         */
        protected BaseBean sendMobileCode(Void... params) {
            // Builds a signed STANDARD map for c1_send_mobcode; BindCardMobileParams supplies the
            // fields.
            HashMap<String, String> paramMap = ApiParams.buildSignedParams(ApiParams.SignType.STANDARD,
                    "c1_send_mobcode", new BindCardMobileParams(this));
            BaseBean bean = null;
            // Failures are logged and yield null, shown as 下发验证码失败.
            try {
                bean = (BaseBean) JsonUtils.parseJson(
                        NetUtils.postHttps(CCApp.apiBaseUrl + "c1_send_mobcode", paramMap,
                                "utf-8"), BaseBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                AppLogger.print("请求失败");
            }

            return bean;
        }

        protected void handleSendCodeResult(BaseBean bean) {
            super.onPostExecute(bean);
            if (bean != null) {
                if (bean.getErrcode() == 0) {
                    ToastUtil.show(BindCardActivity.this.context, "下发验证码成功");
                    // Registering is a no-op when onResume already did it; the countdown starts
                    // only after the server accepts the request.
                    registerTimeReceiver();
                    startCountDown();
                } else {
                    // On a nonzero errcode no countdown starts, and the code button is left as it
                    // was.
                    ToastUtil.show(BindCardActivity.this.context, bean.getErr());
                }
            } else {
                ToastUtil.show(BindCardActivity.this.context, "下发验证码失败");
            }
        }
    }
}
