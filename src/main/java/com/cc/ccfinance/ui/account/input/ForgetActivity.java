/*
 * Resets the login password with an SMS code. The phone number comes from the intent's mobile
 * extra when there is no session, or from the logged-in user name otherwise, and is shown masked.
 * The code button runs SendCodeTask, which on success registers a MyTimeReceiver on that button
 * and starts CountDownService. The complete button checks the inputs and runs ResetLoginPwdTask,
 * which closes the screen on success. The receiver is registered in onResume and dropped in
 * onPause, and a started service is stopped in onDestroy.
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
import com.cc.ccfinance.constants.WebUrls;
import com.cc.ccfinance.entity.BaseBean;
import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.ui.base.InitHeaderActivity;
import com.cc.ccfinance.utils.ApiParams;
import com.cc.ccfinance.utils.ApiParams.SignType;
import com.cc.ccfinance.utils.AppLogger;
import com.cc.ccfinance.utils.BrowserLauncher;
import com.cc.ccfinance.utils.CountDownService;
import com.cc.ccfinance.utils.JsonUtils;
import com.cc.ccfinance.utils.MyTimeReceiver;
import com.cc.ccfinance.utils.NetUtils;
import com.cc.ccfinance.utils.ToastUtil;

import java.util.HashMap;

/**
 * 描述:重置登录密码界面
 */
public class ForgetActivity extends InitHeaderActivity implements
		View.OnClickListener {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_reset_login_password);
		initWhiteHeader("重置登录密码");
		initViews();
	}

	private EditText phoneEdit;
	EditText codeEdit;
	EditText pwdEdit;
	private Button completeButton;

	private Button codeButton;
	private TextView agreeText;
	private CheckBox agreeCheckBox;
	private CheckBox passwordStateCheckBox;
	/**
	 * Full phone number, kept apart from phoneEdit's text, which may be masked.
	 */
	String mobile;

	private void initViews() {
		phoneEdit = (EditText) findViewById(R.id.phone_edt);
		codeEdit = (EditText) findViewById(R.id.code_edt);
		pwdEdit = (EditText) findViewById(R.id.pwd1_edt);

		completeButton = (Button) findViewById(R.id.complete_btn);
		codeButton = (Button) findViewById(R.id.code_btn);
		agreeText = (TextView) findViewById(R.id.agree_txt);
		agreeCheckBox = (CheckBox) findViewById(R.id.agree_chk);
		passwordStateCheckBox = (CheckBox) findViewById(R.id.password_state_checkbox);
		
		// Either source may be null; setText(null) then leaves the field empty and editable.
		if (TextUtils.isEmpty(UserInfo.sessionId)) {
			mobile = getIntent().getStringExtra("mobile");
		} else {
			mobile = UserInfo.userName;
		}
		// 11位手机号中间四位以*遮挡显示
		if (!TextUtils.isEmpty(mobile) && mobile.length() == 11) {
			// For example 12345678901 is shown as 123****8901; a number of any other length is
			// shown unchanged.
			phoneEdit.setText(mobile.substring(0, 3) + "****"
					+ mobile.substring(7, 11));
		} else {
			phoneEdit.setText(mobile);
		}
		// A known number locks the field, so the masked text is never edited or read back as the
		// number.
		if (!TextUtils.isEmpty(phoneEdit.getText())) {
			phoneEdit.setEnabled(false);
		}
		completeButton.setOnClickListener(this);
		codeButton.setOnClickListener(this);
		agreeText.setOnClickListener(this);
		agreeCheckBox.setOnCheckedChangeListener(new ForgetPasswordCheckListener(this));
		passwordStateCheckBox.setOnCheckedChangeListener(new ForgetPasswordVisibilityListener(this));
	}
	
	/**
	 * Starts true; the complete button refuses to reset while it is false.
	 */
	boolean agreed = true;

	/**
	 * Resolves to com.cc.ccfinance.ui.account.input.ForgetActivityTIME_CHANGE_ACTION here. It is
	 * both the receiver's filter and the service's actionName extra, so the receiver matches only
	 * this activity's action.
	 */
	private String timeChangeAction = this.getClass().getName()
			+ "TIME_CHANGE_ACTION";
	private MyTimeReceiver timeReceiver;
	private Intent countDownIntent;

	/**
	 * The null check keeps a single registration: calls from onResume and from a successful code
	 * request do nothing until onPause unregisters the receiver and clears the field.
	 */
	private void registerTimeReceiver() {
		if (timeReceiver != null) {
			return;
		}
		timeReceiver = new MyTimeReceiver(codeButton, "获取");
		IntentFilter filter = new IntentFilter(timeChangeAction);
		registerReceiver(timeReceiver, filter);
		Log.i("Receiver", "receiver registered");
	}

	/**
	 * The intent is kept so onDestroy can stop the same service.
	 */
	private void startCountDownService() {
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
		unregisterReceiver(timeReceiver);
		timeReceiver = null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// countDownIntent is set only after a code was sent, so otherwise nothing is stopped.
		if (countDownIntent != null) {
			stopService(countDownIntent);
		}
	}

	@Override
	public void onClick(View v) {
		// With no number given, the field stays open and the typed number is the one sent.
		if (phoneEdit.isEnabled()) {
			// When the field is locked, mobile keeps the full number from initViews rather than
			// the masked text.
			mobile = phoneEdit.getText().toString();
		}
		if (v == completeButton) {
			if (!agreed){
				ToastUtil.show(this, "请先同意示例平台协议");
				return;
			}
			if ((TextUtils.isEmpty(codeEdit.getText().toString()) ||
				TextUtils.isEmpty(pwdEdit.getText().toString()))){
				ToastUtil.showRes(this, R.string.string_empty_not_allow);
				return;
			}
			// A 5-character password, for example, shows the length toast and no request is made.
			if (pwdEdit.getText().toString().length()  < 6) {
				ToastUtil.show(this, "输入的密码长度有误，请输入6-20位密码");
				return;
			}
			new ResetLoginPwdTask(this, true, true, R.string.string_loading_hard).execute(new Void[0]);
			

		} else if (v == codeButton) {
			new SendCodeTask(this, true, true, R.string.string_loading_hard).execute(new Void[0]);
			
		} else if (v == agreeText) {
			BrowserLauncher.openBrowser(this, WebUrls.helpSafetyPrivacyAlt, "示例平台协议", false);
		}
	}
	
	
	/**
	 * Requests an SMS code: doInBackground returns the parsed BaseBean or null, and onPostExecute
	 * hands it to handleResult.
	 */
	class SendCodeTask extends CommonAsyncTask {
		final ForgetActivity activity = ForgetActivity.this;

		
        public SendCodeTask(Context context, boolean cancelable, boolean jumpToLogin, int alertStringId) {
			super(context,cancelable,jumpToLogin,alertStringId);
		}

		@Override
		public int extractErrcode(Object result) {
			return getErrorCode((BaseBean) result);
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return requestSendCode();
		}

		@Override
		protected void onPostExecute(Object result) {
			handleResult((BaseBean) result);
		}

		public int getErrorCode(BaseBean result) {
			return result.getErrcode();
		}

		/**
		 * Signs the parameters with SignType.STANDARD for c1_send_mobcode, posts them in UTF-8 to
		 * the API base URL plus that method name, and parses the JSON reply. Any exception is
		 * logged and gives null.
		 */
		protected BaseBean  requestSendCode(Void... voids) {
			HashMap params = ApiParams
					.buildSignedParams(SignType.STANDARD,
							"c1_send_mobcode",
							new ForgetPasswordCodeParams(this));

			BaseBean result = null;
			try {
				String json = NetUtils.postHttps(CCApp.apiBaseUrl
						+ "c1_send_mobcode", params, "utf-8");
				result = (BaseBean) JsonUtils.parseJson(json,
						BaseBean.class);
				return result;
			} catch (Exception e) {
				e.printStackTrace();
				AppLogger.print("请求失败");
			}
			return null;

		}
		
		/**
		 * After the base onPostExecute, errcode 0 shows success and starts the countdown, with the
		 * receiver registered before the service starts. Another errcode shows the server's err
		 * text. Null, from a failed request or parse, shows a generic failure toast.
		 */
		protected void handleResult(BaseBean result){
			super.onPostExecute(result);
			if (result != null) {
				if (result.getErrcode() == 0) {
					ToastUtil.show(ForgetActivity.this, "下发验证码成功");
					registerTimeReceiver();
					startCountDownService();
				} else {
					ToastUtil.show(ForgetActivity.this, result.getErr());
				}
			} else {
				ToastUtil.show(ForgetActivity.this, "下发验证码失败");
			}
	    }
    }
	
	/**
	 * Follows SendCodeTask's flow against c1_reset_login_pwd. On errcode 0 it finishes the
	 * activity; otherwise the screen stays open for another try.
	 */
	class ResetLoginPwdTask extends CommonAsyncTask {
		final ForgetActivity activity = ForgetActivity.this;

		
        public ResetLoginPwdTask(Context context, boolean cancelable, boolean jumpToLogin, int alertStringId) {
			super(context,cancelable,jumpToLogin,alertStringId);
		}

		@Override
		public int extractErrcode(Object result) {
			return getErrorCode((BaseBean) result);
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return requestResetLoginPwd();
		}

		@Override
		protected void onPostExecute(Object result) {
			handleResult((BaseBean) result);
		}

		public int getErrorCode(BaseBean result) {
			return result.getErrcode();
		}

		protected BaseBean  requestResetLoginPwd(Void... voids) {
			HashMap params = ApiParams
					.buildSignedParams(SignType.STANDARD,
							"c1_reset_login_pwd",
							new ForgetPasswordParams(this));

			BaseBean result = null;
			try {
				String json = NetUtils.postHttps(CCApp.apiBaseUrl
						+ "c1_reset_login_pwd", params, "utf-8");
				result = (BaseBean) JsonUtils.parseJson(json,
						BaseBean.class);
				return result;
			} catch (Exception e) {
				e.printStackTrace();
				AppLogger.print("请求失败");
			}
			return null;

		}
		
		protected void handleResult(BaseBean result){
			super.onPostExecute(result);
			if (result != null) {
				if (result.getErrcode() == 0) {
					ToastUtil.show(ForgetActivity.this, "密码重置成功");
					ForgetActivity.this.finish();
				} else {
					ToastUtil.show(ForgetActivity.this, result.getErr());
				}
			} else {
				ToastUtil.show(ForgetActivity.this, "密码重置失败");
			}
	    }
    }
}
