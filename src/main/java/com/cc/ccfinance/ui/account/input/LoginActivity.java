/*
 * Logs in with the account's password for a mobile number given in the intent. Intent extras steer
 * the screen: "mobile" is the account and "show_mobile" shows it unmasked. "clearGesturePwd"
 * relabels the button and hides the change button, and "re_login" shows that button. LoginTask
 * posts c1_login. On errcode 0 it stores the session id, runs UserInfo's post-login step,
 * broadcasts MainRecommendFragment.reloadAction, and starts tasks that fetch user info and the
 * card list with callbacks. onResume closes the screen once a user is logged in, unless it was
 * opened with clearGesturePwd or forgetPwd.
 */
package com.cc.ccfinance.ui.account.input;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.asynctask.CommonAsyncTask;
import com.cc.ccfinance.asynctask.GetCardAsnyTask;
import com.cc.ccfinance.asynctask.GetInfoAsyncTask;
import com.cc.ccfinance.entity.LoginBean;
import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.ui.base.InitHeaderActivity;
import com.cc.ccfinance.ui.home.MainRecommendFragment;
import com.cc.ccfinance.utils.ApiParams;
import com.cc.ccfinance.utils.AppLogger;
import com.cc.ccfinance.utils.JsonUtils;
import com.cc.ccfinance.utils.NetUtils;
import com.cc.ccfinance.utils.ToastUtil;
import com.cc.ccfinance.view.LoadingDialog;

import java.util.HashMap;

/**
 * Password login screen; also used to verify the password when clearing the
 * gesture password
 */
public class LoginActivity extends InitHeaderActivity implements View.OnClickListener {
    /**
     * login activity instance
     */
    public static LoginActivity instance = null;
    /**
     * forget password
     */
    private TextView forgetText;
    /**
     * mobile number
     */
    String mobile;
    /**
     * mobile number text
     */
    private TextView mobileText;
    /**
     * password edit
     */
    EditText passwordEdit;
    String loginType = "1";
    /**
     * login button
     */
    private Button loginButton;
    /**
     * login result
     */
    private LoginBean loginBean;
    /**
     * switch to mobile number input
     */
    private Button changeButton;
    /**
     * back button
     */
    private ImageView backImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_login_new);
        // context and instance are set before initViews and before any task is started with this
        // activity.
        context = this;
        instance = this;
        initViews();

        // clearGesturePwd wins over re_login; with neither extra the change button keeps its
        // layout visibility.
        if (getIntent().getBooleanExtra("clearGesturePwd",false)) {
            // 清除手势密码时隐藏切换按钮
            changeButton.setVisibility(View.GONE);
        } else if (getIntent().getBooleanExtra("re_login", false)) {
            changeButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so a normal login screen closes at once
        // whenever UserInfo already reports a login.
        if (!getIntent().getBooleanExtra("clearGesturePwd", false)&&!getIntent().getBooleanExtra("forgetPwd", false)) {
            if(UserInfo.isLogined()){
                finish();
            }
        }
    }
    private void initViews() {
        mobile = getIntent().getStringExtra("mobile");
        forgetText = (TextView) findViewById(R.id.forget_textview);
        passwordEdit = (EditText) findViewById(R.id.password_edittext);
        loginButton = (Button) findViewById(R.id.login_button);
        backImage = (ImageView) findViewById(R.id.back_imageview);
        changeButton = (Button) findViewById(R.id.change_button);
        mobileText = (TextView) findViewById(R.id.mobile_txt);
        if(getIntent().getBooleanExtra("show_mobile", false)){
            mobileText.setText(mobile);
        }else{
            // Masks the middle four digits only for an 11-character number, so 12345678901 shows
            // as 123****8901; any other length, or an empty or null value, is shown as is.
            if (!TextUtils.isEmpty(mobile) && mobile.length() == 11) {
                mobileText.setText(mobile.substring(0, 3) + "****" + mobile.substring(7));
            } else {
                mobileText.setText(mobile);
            }
        }
        if(getIntent().getBooleanExtra("clearGesturePwd",false)){
            loginButton.setText("验证");
        }else{
            loginButton.setText("登录");
        }
        forgetText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        backImage.setOnClickListener(this);
        changeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == forgetText) {
            Intent intent = new Intent(this,ForgetActivity.class);
            // The forget-password screen receives the same mobile number and is opened on top,
            // without closing this one.
            intent.putExtra("mobile",mobile);
            startActivity(intent);
        } else if (v == loginButton) {
            if (TextUtils.isEmpty(mobile)) {
                // An empty mobile closes the screen, and the toast is then shown from the
                // finishing activity.
                finish();
                ToastUtil.show(this, "用户名不能为空！");
            } else if (TextUtils.isEmpty(passwordEdit.getText().toString())) {
                ToastUtil.show(this, "密码不能为空！");
            } else if (passwordEdit.getText().toString().length() < 6) {
                // Only the length is checked, so any password of six or more characters passes.
                ToastUtil.show(this, "密码长度不能小于6位！");
            } else {
                // The loading dialog is opened here rather than by the task; handleLoginResult
                // dismisses it only on failure.
                LoadingDialog.show(this, R.string.string_loading_hard, true);
                new LoginTask(this,false,true,R.string.string_loading_hard).execute();
            }
        } else if (v == backImage) {
            finish();
        } else if (v == changeButton) {
            // Opens the mobile-number entry screen and closes this one, so Back does not return
            // here.
            startActivity(new Intent(context, InputMobileActivity.class));
            finish();
        }
    }

    class LoginTask extends CommonAsyncTask<Void, Void, LoginBean> {
        final LoginActivity activity = LoginActivity.this;


        @Override
        public int extractErrcode(LoginBean returnValue) {
            return returnValue.getErrcode();
        }

        public LoginTask(Context context, boolean flag, boolean cancel, int messageId) {
            super(context, flag, cancel, messageId);
        }

        @Override
        protected LoginBean doInBackground(Void... v) {
            return requestLogin(v);
        }

        @Override
        protected void onPostExecute(LoginBean result) {
            handleLoginResult(result);
        }

        protected LoginBean requestLogin(Void... v) {
            // LoginPasswordParams, built from this task, supplies the fields; the action name is
            // also the endpoint suffix.
            HashMap<String, String> data = ApiParams.buildSignedParams(ApiParams.SignType.STANDARD, "c1_login", new LoginPasswordParams(this));
            // The result goes into the activity's loginBean field, which handleLoginResult checks;
            // resetting it first keeps an earlier result from surviving a failed request.
            loginBean = null;
            try {
                String json;
                json = NetUtils.postHttps(CCApp.apiBaseUrl + "c1_login", data,
                        "utf-8");
                loginBean = JsonUtils.parseJson(json, LoginBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                AppLogger.print("请求失败");
            }
            return loginBean;
        }

        protected void handleLoginResult(LoginBean result) {
            // The base onPostExecute runs first because the override above replaces it.
            super.onPostExecute(result);
            if (loginBean != null) {
                if (result.getErrcode() == 0) {
                    // The session id is stored before the post-login step, the reload broadcast
                    // and the two follow-up tasks.
                    UserInfo.sessionId = loginBean.getSessionid();
                    UserInfo.doAlfterLogin(LoginActivity.this,mobile);
                    LoginActivity.this.context.sendBroadcast(new Intent(MainRecommendFragment.reloadAction));
                    // The info and card tasks run independently of each other; each gets a
                    // callback built from this task.
                    new GetInfoAsyncTask(LoginActivity.this,false,true,R.string.string_loading_hard,false,new LoginInfoCallback(this)).execute();
                    new GetCardAsnyTask(LoginActivity.this, false, true, R.string.string_loading_hard, new CardListCallback(this)).execute();
                } else {
                    LoadingDialog.dismiss();
                    ToastUtil.show(LoginActivity.this, result.getErr());
                }
            } else {
                LoadingDialog.dismiss();
                // A null bean means the request or its parsing failed, so the dialog is closed and
                // a generic login-failed toast is shown.
                ToastUtil.show(LoginActivity.this, "登录失败");
            }
        }

    }

}
