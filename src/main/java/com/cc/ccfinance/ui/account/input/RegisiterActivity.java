/*
 * Runs phone-number registration for the mobile number passed in as the "mobile" Intent extra. A
 * countdown service starts as soon as the screen is created. A broadcast receiver, registered only
 * while the activity is resumed, passes the service's ticks to the code button and the tip text.
 * The code button posts a send-code request, and a successful reply restarts the countdown. The
 * complete button checks agreement, empty fields and password rules, then chains three requests:
 * register, then login, then a user-info fetch. The outer loginBean field carries the login
 * response from the background step to the result handler.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.asynctask.CommonAsyncTask;
import com.cc.ccfinance.asynctask.GetInfoAsyncTask;
import com.cc.ccfinance.constants.WebUrls;
import com.cc.ccfinance.entity.BaseBean;
import com.cc.ccfinance.entity.LoginBean;
import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.ui.base.InitHeaderActivity;
import com.cc.ccfinance.utils.ApiParams;
import com.cc.ccfinance.utils.AppLogger;
import com.cc.ccfinance.utils.BrowserLauncher;
import com.cc.ccfinance.utils.CountDownService;
import com.cc.ccfinance.utils.JsonUtils;
import com.cc.ccfinance.utils.MyTimeReceiver;
import com.cc.ccfinance.utils.NetUtils;
import com.cc.ccfinance.utils.ToastUtil;
import com.cc.ccfinance.view.LoadingDialog;

import java.util.HashMap;

public class RegisiterActivity extends InitHeaderActivity implements View.OnClickListener {

	/**
	 * Checked in onClick before any field validation; it starts true, so completion passes this
	 * check unless something sets it false.
	 */
	boolean agreed = true;

	TextView phoneText;
	EditText codeEdit;
	EditText pwdEdit;

	/**
	 * 同意服务协议 TextView
	 */
	private TextView agreeText;

	private TextView tipTextView;

	private Button codeButton;

	private Button completeButton;

	private CheckBox agreeCheckBox;

	private MyTimeReceiver timeReceiver;

	private LoginBean loginBean;

	/**
	 * Built from the class name and sent to the service as "actionName", and the same value builds
	 * the receiver's filter, so ticks reach only a receiver listening on this exact action.
	 */
	private String timeChangeAction = getClass().getName() + "TIME_CHANGE_ACTION";

	private String tipMessage;

	private Intent countDownIntent;

	private String initialState = "1";

	String mobile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_mine_register_new);
		initWhiteHeader("注册");
		mobile = getIntent().getStringExtra("mobile");
		initViews();
		// The countdown starts here, before onResume registers the receiver, so the receiver only
		// sees ticks broadcast after registration.
		startCountDown();
	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		backButton.setImageResource(R.drawable.cancelimg);

		phoneText = (TextView) findViewById(R.id.phone_txt);
		codeEdit = (EditText) findViewById(R.id.code_edt);
		pwdEdit = (EditText) findViewById(R.id.pwd1_edt);
		agreeText = (TextView) findViewById(R.id.agree_txt);
		completeButton = (Button) findViewById(R.id.complete_btn);
		codeButton = (Button) findViewById(R.id.code_btn);
		agreeCheckBox = (CheckBox) findViewById(R.id.agree_chk);
		tipTextView = (TextView) findViewById(R.id.tip_textview);

		phoneText.setText(mobile);
		// Keeps characters 7 to 10 of the number, the last four of an 11-digit mobile:
		// "12345678901" gives "8901". A null or shorter number throws here.
		tipMessage = "已向您尾号" + mobile.substring(7, 11) + "的手机发送验证码，请您查收";

		agreeText.setOnClickListener(this);
		completeButton.setOnClickListener(this);
		codeButton.setOnClickListener(this);

		agreeCheckBox.setOnCheckedChangeListener(new AgreementCheckListener(this));
	}

	/**
	 * 注册时间变化的广播接收器
	 */
	private void registerTimeReceiver() {
		// Returns early so at most one receiver is registered at a time, because both onResume and
		// a successful send-code call this method.
		if (timeReceiver != null) {
			return;
		}
		timeReceiver = new MyTimeReceiver(codeButton, "获取验证码", tipTextView, tipMessage);
		IntentFilter timefilter = new IntentFilter(timeChangeAction);
		registerReceiver(timeReceiver, timefilter);

		Log.i("Receiver", "receiver registered");
	}

	private void startCountDown() {
		countDownIntent = new Intent(this, CountDownService.class);
		countDownIntent.putExtra("actionName", timeChangeAction);
		countDownIntent.putExtra("countTime", CountDownService.DEFAULT_TIME);
		startService(countDownIntent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerTimeReceiver();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Nulling the field after unregistering lets the next onResume, or the next send-code
		// success, register a fresh receiver.
		unregisterReceiver(timeReceiver);
		timeReceiver = null;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown service when the screen goes away so it does not keep broadcasting.
		if (countDownIntent != null) {
			stopService(countDownIntent);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == codeButton) {
			// This request shows its own progress dialog (true) and can be cancelled; each tap
			// starts a new request.
			new SendCodeAsyncTask(RegisiterActivity.this, true, true, R.string.string_loading_hard).execute((Void[]) null);
		} else if (v == completeButton) {
			if (!agreed) {
				ToastUtil.show(RegisiterActivity.this, "请先同意示例应用注册服务协议");
				return;
			}

			// Validation runs in this order: all three fields non-empty, then a password length of
			// at least 6, then no half-width or full-width space.
			if (TextUtils.isEmpty(phoneText.getText().toString()) || TextUtils.isEmpty(codeEdit.getText().toString()) || TextUtils.isEmpty(pwdEdit.getText().toString())) {
				ToastUtil.showRes(this, R.string.string_empty_not_allow);
			} else {
				if (pwdEdit.getText().toString().length() < 6) {
					ToastUtil.show(RegisiterActivity.this, "输入的密码长度有误，请输入6-20位密码");
				} else if (pwdEdit.getText().toString().contains("　") || pwdEdit.getText().toString().contains(" "))// 强制不能输入空格，全角半角已可判断
				{
					ToastUtil.show(RegisiterActivity.this, "密码中不能包含空格");
				} else {
					// The loading dialog is shown here, and the register task is created without
					// its own dialog. The dialog stays up through register and login, and each
					// failure branch below dismisses it.
					LoadingDialog.show(this, R.string.string_loading_hard, true);
					new RegisterAsyncTask(RegisiterActivity.this, false, true, R.string.string_loading_hard).execute((Void[]) null);
				}
			}
		} else if (v == agreeText) {

			BrowserLauncher.openBrowser(this, WebUrls.helpSafetyPrivacyAlt, "示例应用注册服务协议", false);
		}
	}

	/**
	 * Logs in with the newly registered account. It is started only after registration succeeds.
	 */
	class LoginAsyncTask extends CommonAsyncTask<Void, Integer, LoginBean> {
		final RegisiterActivity activity = RegisiterActivity.this;


		public LoginAsyncTask(Context context, boolean showProgressDialog, boolean cancelable, int dialogResId) {
			super(context, showProgressDialog, cancelable, dialogResId);

		}

		@Override
		public int extractErrcode(LoginBean result) {
			return result.getErrcode();
		}

		@Override
		protected LoginBean doInBackground(Void... params) {
			return requestLogin(params);
		}

		@Override
		protected void onPostExecute(LoginBean result) {
			handleLoginResult(result);

		}

		protected LoginBean requestLogin(Void... params) {
			// The request parameters are signed for the "c1_login" method name, which must match
			// the path posted to below.
			HashMap<String, String> parameters = ApiParams.buildSignedParams(ApiParams.SignType.STANDARD, "c1_login", new SetPasswordParamsBuilder(this));

			try {
				String json = NetUtils.postHttps(CCApp.apiBaseUrl + "c1_login", parameters, "utf-8");
				// Writes to the activity's loginBean field, not a local. If the request or parsing
				// fails, the field keeps its earlier value, which is null on a first run.
				loginBean = JsonUtils.parseJson(json, LoginBean.class);
			} catch (Exception e) {
				e.printStackTrace();
				AppLogger.print("请求失败");
			}
			return loginBean;
		}

		protected void handleLoginResult(LoginBean resultJson) {
			// Lets CommonAsyncTask run its own post-execute handling before this method branches
			// on the result.
			super.onPostExecute(resultJson);
			if (loginBean != null) {
				if (resultJson.getErrcode() == 0) {
					// The session id is stored in the static UserInfo field before doAlfterLogin
					// and the user-info fetch. RegisterSuccessCallback handles what follows.
					UserInfo.sessionId = loginBean.getSessionid();
					UserInfo.doAlfterLogin(RegisiterActivity.this.context, mobile);
					new GetInfoAsyncTask(RegisiterActivity.this.context, false, true, R.string.string_loading_hard, new RegisterSuccessCallback(this)).execute();
				} else {
					LoadingDialog.dismiss();
					ToastUtil.show(RegisiterActivity.this.context, resultJson.getErr());
					// Both failure branches close the screen instead of letting the user retry,
					// because the account has already been registered by the time login runs.
					finish();
				}
			} else {
				LoadingDialog.dismiss();
				ToastUtil.show(RegisiterActivity.this.context, "登录失败");
				finish();
			}

		}
	}

	/**
	 * 注册请求接口
	 */
	class RegisterAsyncTask extends CommonAsyncTask<Void, Integer, BaseBean> {
		final RegisiterActivity activity = RegisiterActivity.this;


		public RegisterAsyncTask(Context context, boolean showProgressDialog, boolean cancelable, int dialogResId) {
			super(context, showProgressDialog, cancelable, dialogResId);

		}

		@Override
		public int extractErrcode(BaseBean result) {
			return result.getErrcode();
		}

		@Override
		protected BaseBean doInBackground(Void... params) {
			return requestRegister(params);
		}

		@Override
		protected void onPostExecute(BaseBean result) {
			handleRegisterResult(result);

		}

		protected BaseBean requestRegister(Void... params) {
			HashMap<String, String> parameters = ApiParams.buildSignedParams(ApiParams.SignType.STANDARD, "c1_register", new RegisterSubmitParamsBuilder(this));

			// Stays null if posting or parsing throws, and the handler reports a null bean as a
			// generic registration failure.
			BaseBean bean = null;
			try {
				String json = NetUtils.postHttps(CCApp.apiBaseUrl + "c1_register", parameters, "utf-8");
				bean = JsonUtils.parseJson(json, BaseBean.class);
			} catch (Exception e) {
				e.printStackTrace();
				AppLogger.print("请求失败");
			}
			return bean;
		}

		protected void handleRegisterResult(BaseBean resultJson) {
			super.onPostExecute(resultJson);
			if (resultJson != null) {
				// On errcode 0 the loading dialog stays up and login starts. Any other code
				// dismisses the dialog, shows the server's error text and keeps the screen open
				// for another try.
				if (resultJson.getErrcode() == 0) {

					ToastUtil.show(RegisiterActivity.this, "注册成功！");
					new LoginAsyncTask(RegisiterActivity.this.context, false, true, R.string.string_loading_hard).execute();
				}else{
					LoadingDialog.dismiss();
					ToastUtil.show(RegisiterActivity.this, resultJson.getErr());
				}
			}else{
				LoadingDialog.dismiss();
				ToastUtil.show(RegisiterActivity.this, "注册失败");
			}
		}
	}

	/**
	 * 发送验证码请求接口
	 */
	class SendCodeAsyncTask extends CommonAsyncTask<Void, Integer, BaseBean> {
		final RegisiterActivity activity = RegisiterActivity.this;

		public SendCodeAsyncTask(Context context, boolean showProgressDialog, boolean cancelable, int dialogResId) {
			super(context, showProgressDialog, cancelable, dialogResId);
		}

		@Override
		protected BaseBean doInBackground(Void... params) {
			return requestSendCode(params);
		}

		@Override
		protected void onPostExecute(BaseBean result) {
			handleSendCodeResult(result);
		}

		@Override
		public int extractErrcode(BaseBean result) {
			return result.getErrcode();
		}

		protected BaseBean requestSendCode(Void... params) {
			// The parameters are signed for "c1_send_mobcode", the same method name appended to
			// the URL below.
			HashMap<String, String> parameters = ApiParams.buildSignedParams(ApiParams.SignType.STANDARD, "c1_send_mobcode", new SendRegisterCodeParamsBuilder(this));

			BaseBean bean = null;
			try {
				String json = NetUtils.postHttps(CCApp.apiBaseUrl + "c1_send_mobcode", parameters, "utf-8");
				bean = JsonUtils.parseJson(json, BaseBean.class);
			} catch (Exception e) {
				e.printStackTrace();
				AppLogger.print("请求失败");
			}
			return bean;
		}

		protected void handleSendCodeResult(BaseBean resultJson) {
			super.onPostExecute(resultJson);
			if (resultJson != null) {
				if (resultJson.getErrcode() == 0) {
					ToastUtil.show(RegisiterActivity.this, "下发验证码成功");
					// registerTimeReceiver does nothing if a receiver is already registered.
					// startCountDown then replaces countDownIntent and starts the service again.
					registerTimeReceiver();
					startCountDown();
				}else{
					ToastUtil.show(RegisiterActivity.this, resultJson.getErr());
				}
			}else{
				// A null bean means the post or the JSON parse threw. The countdown is not
				// restarted, so the earlier one keeps running.
				ToastUtil.show(RegisiterActivity.this, "下发验证码失败");
			}
		}
	}

}
