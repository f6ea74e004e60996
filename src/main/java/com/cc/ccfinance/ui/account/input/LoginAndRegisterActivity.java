/*
 * Drives one screen that moves between phone-number entry, password login, new-user registration
 * and password reset, using the label on nextButton and the title in stateTextView as its state.
 * Clicks read that text to pick a flow, check the input fields, and start one of four inner
 * CommonAsyncTask subclasses; each posts signed parameters over HTTPS to CCApp.apiBaseUrl plus a
 * method name and parses the JSON reply into a bean. The result handlers run on the UI thread and
 * change view visibility, text and focus, which moves the screen into its next state.
 * SendCodeTask's handler depends on the shared requestType field, so that field is set before each
 * send-code request starts. A successful registration chains straight into LoginTask, and a
 * successful login stores the session, broadcasts a reload and starts follow-up info and card
 * requests.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.constants.WebUrls;
import com.cc.ccfinance.asynctask.CommonAsyncTask;
import com.cc.ccfinance.asynctask.GetCardAsnyTask;
import com.cc.ccfinance.asynctask.GetInfoAsyncTask;
import com.cc.ccfinance.entity.BaseBean;
import com.cc.ccfinance.entity.LoginBean;
import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.ui.base.BaseActivity;
import com.cc.ccfinance.ui.home.MainRecommendFragment;
import com.cc.ccfinance.utils.ApiParams;
import com.cc.ccfinance.utils.AppLogger;
import com.cc.ccfinance.utils.BrowserActivity;
import com.cc.ccfinance.utils.BrowserLauncher;
import com.cc.ccfinance.utils.ButtonCountDownTimer;
import com.cc.ccfinance.utils.CountDownService;
import com.cc.ccfinance.utils.JsonUtils;
import com.cc.ccfinance.utils.MyTimeReceiver;
import com.cc.ccfinance.utils.NetUtils;
import com.cc.ccfinance.utils.SharePrefsUtil;
import com.cc.ccfinance.utils.ToastUtil;
import com.cc.ccfinance.view.LoadingDialog;

import java.util.HashMap;

/**
 * Acts as its own OnClickListener, so a single onClick tells the buttons and text views apart by
 * comparing view identity.
 */
public class LoginAndRegisterActivity extends BaseActivity implements View.OnClickListener {

	// 控件
	private Button cancelButton;// 取消
	private Button changeButton;// 更换手机号
	Button deleteButton;// 删除手机号
	private Button codeButton;// 发验证码
	/**
	 * Its label is the screen state: onClick branches on "下一步", "安全登录", "完成" or "注册", and the task
	 * handlers switch it between these labels.
	 */
	Button nextButton;// 下一步

	private ImageView registerImageView;
	/**
	 * The title text also serves as state, because the code button reads "找回密码" or "新用户注册" from it
	 * to choose requestType.
	 */
	private TextView stateTextView;// 标题
	private TextView passwordTipsTextView;// 密码提示
	private TextView forgetTextView;// 忘记密码
	private TextView agreeTextView;// 注册服务协议
	private LinearLayout mobileLayout;
	private LinearLayout codeLayout;
	private LinearLayout passwordLayout;
	private LinearLayout agreeLayout;
	private LinearLayout newPasswordLayout;

	EditText mobileEditText;
	EditText codeEditText;
	EditText passwordEditText;
	EditText newPasswordEditText;

	private CheckBox passwordStateCheckBox;
	private CheckBox agreeCheckBox;
	private CheckBox newPasswordStateCheckBox;
	/**
	 * Starts true; the register and reset branches of onClick refuse to go on while it is false,
	 * and the forgot-password click sets it back to true.
	 */
	boolean agreed = true;

	/**
	 * "10" selects the registration outcome and "11" the forgot-password outcome in SendCodeTask's
	 * handler; with any other value, including null, that handler does nothing on a non-null
	 * reply.
	 */
	String requestType;// 获取验证码的类型

	private ButtonCountDownTimer countDownTimer;
	private Intent countDownIntent;

	private MyTimeReceiver timeReceiver;

	/**
	 * The class name plus a suffix, used both as the receiver's IntentFilter action and as the
	 * service's "actionName" extra, so the receiver only hears broadcasts tagged with this
	 * screen's action.
	 */
	private String timeChangeAction = getClass().getName() + "TIME_CHANGE_ACTION";

	String initialType = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_login_register_activity);
		initViews();
	}

	private void initViews() {
		cancelButton = (Button) findViewById(R.id.cancel_button);
		changeButton = (Button) findViewById(R.id.change_button);
		deleteButton = (Button) findViewById(R.id.delete_button);
		codeButton = (Button) findViewById(R.id.code_button);
		nextButton = (Button) findViewById(R.id.next_button);

		registerImageView = (ImageView) findViewById(R.id.register_imageview);

		stateTextView = (TextView) findViewById(R.id.state_textview);
		passwordTipsTextView = (TextView) findViewById(R.id.password_tips_textview);
		forgetTextView = (TextView) findViewById(R.id.forget_textview);
		agreeTextView = (TextView) findViewById(R.id.agree_textview);

		mobileLayout = (LinearLayout) findViewById(R.id.mobile_linearlayout);
		codeLayout = (LinearLayout) findViewById(R.id.code_linearlayout);
		passwordLayout = (LinearLayout) findViewById(R.id.password_linearlayout);
		newPasswordLayout = (LinearLayout) findViewById(R.id.new_password_linearlayout);
		agreeLayout = (LinearLayout) findViewById(R.id.agree_linearlayout);

		mobileEditText = (EditText) findViewById(R.id.mobile_edittext);
		codeEditText = (EditText) findViewById(R.id.code_edittext);
		passwordEditText = (EditText) findViewById(R.id.password_edittext);
		newPasswordEditText = (EditText) findViewById(R.id.new_password_edittext);

		passwordStateCheckBox = (CheckBox) findViewById(R.id.password_state_checkbox);
		newPasswordStateCheckBox = (CheckBox) findViewById(R.id.new_password_state_checkbox);
		agreeCheckBox = (CheckBox) findViewById(R.id.agree_checkbox);

		// 实例化倒计时控件
		countDownTimer = new ButtonCountDownTimer(context, 121000L, 1000L, codeButton, "获取");

		// Defaults to an empty string, so the block below runs only when a number was saved
		// earlier.
		String mobileStr = (String) SharePrefsUtil.get(context, "mobile", "");
		mobileEditText.addTextChangedListener(new MobileTextWatcher(this));
		passwordStateCheckBox.setOnCheckedChangeListener(new PasswordVisibilityListener(this));
		newPasswordStateCheckBox.setOnCheckedChangeListener(new PasswordVisibilityListener2(this));
		agreeCheckBox.setOnCheckedChangeListener(new RememberCheckedListener(this));

		nextButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		forgetTextView.setOnClickListener(this);
		changeButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		agreeTextView.setOnClickListener(this);
		codeButton.setOnClickListener(this);
		registerImageView.setOnClickListener(this);

		// A saved number skips the number-entry step: the field is filled and locked, and the
		// screen opens straight in password-login mode with the change-number button shown.
		if (!TextUtils.isEmpty(mobileStr)) {
			registerImageView.setVisibility(View.GONE);
			mobileEditText.setText(mobileStr);
			mobileEditText.setEnabled(false);
			deleteButton.setVisibility(View.GONE);
			passwordLayout.setVisibility(View.VISIBLE);
			changeButton.setVisibility(View.VISIBLE);
			nextButton.setText("安全登录");
			forgetTextView.setVisibility(View.VISIBLE);
			passwordEditText.requestFocus();
			
		}
	}

	@Override
	public void onClick(View view) {
		if (view == nextButton) {
			// Only the length is checked at this step, e.g. "12345" (5 characters) gets the toast.
			// The send-code call with type "10" also works as a lookup, since its error reply
			// reveals an already registered number.
			if ("下一步".equals(nextButton.getText().toString())) {// 如果按钮文本为“下一步”
				if (11 != mobileEditText.getText().toString().length()) {
					ToastUtil.show(context, "请先输入11位手机号码！");
				} else {
					requestType = "10";// 新用户注册
					new SendCodeTask(context, true, true, R.string.string_loading_hard).execute(new Void[0]);
				}
			} else if ("安全登录".equals(nextButton.getText().toString())) {// 如果按钮文本为“安全登录”
				if (TextUtils.isEmpty(mobileEditText.getText().toString())) {
					ToastUtil.show(context, "用户名不能为空！");
				} else if (TextUtils.isEmpty(passwordEditText.getText().toString())) {
					ToastUtil.show(context, "密码不能为空！");
				} else if (passwordEditText.getText().toString().length() < 6) {
					ToastUtil.show(context, "密码长度不能小于6位！");
				} else {
					// The dialog is shown here rather than by the task; handleLoginResult
					// dismisses it on its failure paths.
					LoadingDialog.show(this, R.string.string_loading_hard, true);
					new LoginTask(context, false, true, R.string.string_loading_hard).execute(new Void[0]);
				}
			} else if ("完成".equals(nextButton.getText().toString())) {// 如果按钮文本为“完成”
				// "完成" is the submit label of the reset form built by the forgot-password click.
				if (!agreed) {
					ToastUtil.show(context, "请先同意示例财富注册服务协议");
				} else if (TextUtils.isEmpty(mobileEditText.getText().toString()) 
						|| TextUtils.isEmpty(codeEditText.getText().toString()) 
						|| TextUtils.isEmpty(newPasswordEditText.getText().toString())) {
					ToastUtil.showRes(context, R.string.string_empty_not_allow);
				} else {
					// Only passwords shorter than 6 characters are rejected here, e.g. "abc12" (5)
					// shows the toast.
					if (newPasswordEditText.getText().toString().length() < 6) {
						ToastUtil.show(context, "输入的密码长度有误，请输入6-20位密码");
					} else {
						new ResetPasswordTask(context, true, true, R.string.string_loading_hard).execute(new Void[0]);
					}
				}
			} else if ("注册".equals(nextButton.getText().toString())) {// 如果按钮文本为“注册”
				if (!agreed) {
					ToastUtil.show(context, "请先同意示例财富注册服务协议");
				} else if (TextUtils.isEmpty(mobileEditText.getText().toString())
						|| TextUtils.isEmpty(codeEditText.getText().toString())
						|| TextUtils.isEmpty(newPasswordEditText.getText().toString())) {
					ToastUtil.showRes(context, R.string.string_empty_not_allow);
				} else {
					if (newPasswordEditText.getText().toString().length() < 6) {
						ToastUtil.show(context, "输入的密码长度有误，请输入6-20位密码");
					} else if (newPasswordEditText.getText().toString().contains("\u3000")
							|| newPasswordEditText.getText().toString().contains(" ")) {
						ToastUtil.show(context, "密码中不能包含空格");
					} else {
						// The dialog stays up across RegisterTask and, on success, the LoginTask
						// it chains.
						LoadingDialog.show(this, R.string.string_loading_hard, true);
						new RegisterTask(context, false, true, R.string.string_loading_hard).execute(new Void[0]);
					}

				}
			}
		} else if (view == deleteButton) {// 删除用户名
			// Clears the number and hides the delete button again.
			mobileEditText.setText("");
			mobileEditText.requestFocus();
			deleteButton.setVisibility(View.GONE);
		} else if (view == forgetTextView) {// 忘记密码
			// Rebuilds the screen into the reset form for the locked number: it shows the code and
			// new-password rows, turns the button into "完成" and ticks the agreement again.
			mobileEditText.setEnabled(false);
			deleteButton.setVisibility(View.GONE);
			stateTextView.setText("找回密码");
			codeLayout.setVisibility(View.VISIBLE);
			codeEditText.setText("");
			
			// Any running countdown is stopped and the label restored so a fresh code can be
			// requested right away.
			if (null != countDownTimer) {
				countDownTimer.cancel();
			}
			
			codeButton.setText("获取");
			codeEditText.requestFocus();
			newPasswordLayout.setVisibility(View.VISIBLE);
			newPasswordStateCheckBox.setChecked(false);
			newPasswordEditText.setText("");
			passwordLayout.setVisibility(View.GONE);
			passwordTipsTextView.setVisibility(View.VISIBLE);
			forgetTextView.setVisibility(View.GONE);
			agreeLayout.setVisibility(View.VISIBLE);
			nextButton.setText("完成");
			agreeCheckBox.setChecked(true);
			agreed = true;
			codeEditText.requestFocus();
			requestType = "11";// 忘记密码

			// Asks for the reset code at once; the countdown starts only when the reply succeeds.
			new SendCodeTask(context, true, true, R.string.string_loading_hard).execute(new Void[0]);
		} else if (view == changeButton) {// 更换手机号
			// Returns to the initial number-entry state with an empty, editable number field and
			// every later row hidden.
			mobileEditText.setEnabled(true);
			deleteButton.setVisibility(View.GONE);
			changeButton.setVisibility(View.GONE);
			
			mobileEditText.setText("");
			passwordLayout.setVisibility(View.GONE);
			newPasswordLayout.setVisibility(View.GONE);
			nextButton.setText("下一步");
			forgetTextView.setVisibility(View.GONE);
			codeLayout.setVisibility(View.GONE);
			passwordTipsTextView.setVisibility(View.GONE);
			agreeLayout.setVisibility(View.GONE);
			stateTextView.setText("示例财富登录");
			
			registerImageView.setVisibility(View.VISIBLE);
		} else if (view == cancelButton) {// 取消
			finish();
		} else if (view == codeButton) {
			// The type is chosen from the title; in any other state requestType keeps its previous
			// value.
			if ("找回密码".equals(stateTextView.getText().toString())) {
				requestType = "11";// 忘记密码
			} else if ("新用户注册".equals(stateTextView.getText().toString())) {
				requestType = "10";// 新用户注册
			}

			new SendCodeTask(context, true, true, R.string.string_loading_hard).execute(new Void[0]);
		} else if (view == agreeTextView) {
			BrowserLauncher.openBrowser(context, WebUrls.helpSafetyPrivacyAlt, "示例财富注册服务协议", false);
		} else if (view == registerImageView) {
			// Sets the static flag before the activity page opens.
			BrowserActivity.closeRequested = true;
			BrowserLauncher.openBrowser(context, WebUrls.earningsActivityUrl, "新手活动", true);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// countDownIntent is assigned only in startCountDownService, so stopService runs only if
		// that service was started.
		if (countDownIntent != null) {
			stopService(countDownIntent);
		}
	}

	/** 注册时间接收器 */
	private void registerTimeReceiver() {
		// The receiver gets the code button and its idle label; it is registered under
		// timeChangeAction so only broadcasts carrying that action reach it.
		timeReceiver = new MyTimeReceiver(codeButton, "获取");
		IntentFilter filter = new IntentFilter(timeChangeAction);
		registerReceiver(timeReceiver, filter);
		Log.i("Receiver", "receiver registered");
	}

	/**
	 * 启动倒计时服务
	 * */
	private void startCountDownService() {

		// Passes the same action name the receiver listens for, together with
		// CountDownService.DEFAULT_TIME as the count.
		countDownIntent = new Intent(this, CountDownService.class);
		countDownIntent.putExtra("actionName", timeChangeAction);
		countDownIntent.putExtra("countTime", CountDownService.DEFAULT_TIME);
		startService(countDownIntent);
	}

	/** 登录请求 */
	class LoginTask extends CommonAsyncTask {
		final LoginAndRegisterActivity activity = LoginAndRegisterActivity.this;


		public LoginTask(Context context, boolean isCancelabled, boolean isShowErrToast, int resMsgId) {
			super(context, isCancelabled, isShowErrToast, resMsgId);
		}

		@Override
		protected Object doInBackground(Object... params) {
			return requestLogin();
		}

		@Override
		protected void onPostExecute(Object result) {
			handleLoginResult((LoginBean) result);
		}

		@Override
		public int extractErrcode(Object result) {
			return ((LoginBean) result).getErrcode();
		}

		/**
		 * Builds the signed "c1_login" parameters from the form through
		 * SubmitPasswordParamsBuilder; any network or parse exception is logged and returns null,
		 * which handleLoginResult treats as failure.
		 */
		protected LoginBean requestLogin(Void... arg0) {
			LoginBean data = null;
			HashMap map = ApiParams.buildSignedParams(ApiParams.SignType.STANDARD, "c1_login", new SubmitPasswordParamsBuilder(this));
			try {
				String json = NetUtils.postHttps(CCApp.apiBaseUrl + "c1_login", map, "utf-8");
				data = (LoginBean) JsonUtils.parseJson(json, LoginBean.class);
			} catch (Exception e) {
				e.printStackTrace();
				AppLogger.print("请求失败");
			}
			return data;
		}

		protected void handleLoginResult(LoginBean data) {
			// CommonAsyncTask's own post-execute handling runs before the login-specific handling.
			super.onPostExecute(data);
			if (null != data) {
				// An errcode of 0 means success; any other code shows the server's message and
				// leaves the screen open.
				if (0 == data.getErrcode()) {
					// The session id is stored before doAlfterLogin, the reload broadcast and the
					// info request, so all of them run after it is set.
					UserInfo.sessionId = data.getSessionid();
					UserInfo.doAlfterLogin(LoginAndRegisterActivity.this.context, mobileEditText.getText().toString());

					// 发送广播，通知刷新
					LoginAndRegisterActivity.this.context.sendBroadcast(new Intent(MainRecommendFragment.reloadAction));

					new GetInfoAsyncTask(LoginAndRegisterActivity.this.context, false, true, R.string.string_loading_hard, new LoginResultCallback(this)).execute(new Void[0]);

					// When LoginTask is chained from RegisterTask the label still reads "注册", so
					// the card request runs only for plain logins.
					if (!"注册".equals(nextButton.getText().toString())) {// 如果不是注册
						new GetCardAsnyTask(LoginAndRegisterActivity.this.context, false, true, R.string.string_loading_hard, new EmptyCardListCallback(this)).execute(new Void[0]);
					}
				} else {
					LoadingDialog.dismiss();
					ToastUtil.show(LoginAndRegisterActivity.this.context, data.getErr());
				}
			} else {
				// A null result, from a failed request or parse, dismisses the dialog, shows a
				// toast and closes the screen.
				LoadingDialog.dismiss();
				ToastUtil.show(LoginAndRegisterActivity.this.context, "登录失败");
				finish();
			}
		}

	}
	
	/** 新用户注册 */
	class RegisterTask extends CommonAsyncTask {
		final LoginAndRegisterActivity activity = LoginAndRegisterActivity.this;


		public RegisterTask(Context context, boolean isCancelabled, boolean isShowErrToast, int resMsgId) {
			super(context, isCancelabled, isShowErrToast, resMsgId);
		}

		@Override
		protected Object doInBackground(Object... params) {
			return requestRegister();
		}

		@Override
		protected void onPostExecute(Object result) {
			handleRegisterResult((BaseBean) result);
		}

		@Override
		public int extractErrcode(Object result) {
			return ((BaseBean) result).getErrcode();
		}

		/**
		 * Same request pattern as login, using RegisterParamsBuilder and the "c1_register" method;
		 * exceptions yield null.
		 */
		protected BaseBean requestRegister(Void... arg0) {
			BaseBean data = null;
			HashMap map = ApiParams.buildSignedParams(ApiParams.SignType.STANDARD, "c1_register", new RegisterParamsBuilder(this));
			try {
				String json = NetUtils.postHttps(CCApp.apiBaseUrl + "c1_register", map, "utf-8");
				data = (BaseBean) JsonUtils.parseJson(json, BaseBean.class);
			} catch (Exception e) {
				e.printStackTrace();
				AppLogger.print("请求失败");
			}
			return data;
		}

		protected void handleRegisterResult(BaseBean result) {
			super.onPostExecute(result);
			if (null != result) {
				// On success it logs in at once with the same form values, keeping the loading
				// dialog up.
				if (0 == result.getErrcode()) {
					ToastUtil.show(LoginAndRegisterActivity.this.context, "注册成功！");
					
					new LoginTask(LoginAndRegisterActivity.this.context, false, true, R.string.string_loading_hard).execute(new Void[0]);
				} else {
					// The dialog is dismissed here because no further task follows a failed
					// registration.
					LoadingDialog.dismiss();
					ToastUtil.show(LoginAndRegisterActivity.this.context, result.getErr());
				}
			} else {
				LoadingDialog.dismiss();
				ToastUtil.show(LoginAndRegisterActivity.this.context, "注册失败");
			}
		}

	}
	
	/** 重置密码 */
	class ResetPasswordTask extends CommonAsyncTask {
		final LoginAndRegisterActivity activity = LoginAndRegisterActivity.this;


		public ResetPasswordTask(Context context, boolean isCancelabled, boolean isShowErrToast, int resMsgId) {
			super(context, isCancelabled, isShowErrToast, resMsgId);
		}

		@Override
		protected Object doInBackground(Object... params) {
			return requestResetPassword();
		}

		@Override
		protected void onPostExecute(Object result) {
			handleResetResult((BaseBean) result);
		}

		@Override
		public int extractErrcode(Object result) {
			return ((BaseBean) result).getErrcode();
		}

		protected BaseBean requestResetPassword(Void... arg0) {
			BaseBean data = null;
			// Same request pattern, using ResetPasswordParamsBuilder and the "c1_reset_login_pwd"
			// method; exceptions yield null.
			HashMap map = ApiParams.buildSignedParams(ApiParams.SignType.STANDARD, "c1_reset_login_pwd", new ResetPasswordParamsBuilder(this));
			try {
				String json = NetUtils.postHttps(CCApp.apiBaseUrl + "c1_reset_login_pwd", map, "utf-8");
				data = (BaseBean) JsonUtils.parseJson(json, BaseBean.class);
			} catch (Exception e) {
				e.printStackTrace();
				AppLogger.print("请求失败");
			}
			return data;
		}

		protected void handleResetResult(BaseBean result) {
			super.onPostExecute(result);
			if (null != result) {
				// Returns to password login for the same locked number with an empty password
				// field, hides the reset rows, and stops the countdown so the code button reads
				// "获取" again.
				if (0 == result.getErrcode()) {// 成功
					ToastUtil.show(LoginAndRegisterActivity.this.context, "密码重置成功");
					
					stateTextView.setText("示例财富登录");
					codeLayout.setVisibility(View.GONE);
					passwordTipsTextView.setVisibility(View.GONE);
					forgetTextView.setVisibility(View.VISIBLE);
					agreeLayout.setVisibility(View.GONE);
					nextButton.setText("安全登录");
					
					passwordLayout.setVisibility(View.VISIBLE);
					passwordEditText.setText("");
					passwordStateCheckBox.setChecked(false);
					passwordEditText.requestFocus();
					
					mobileEditText.setEnabled(false);
					deleteButton.setVisibility(View.GONE);
					
					newPasswordLayout.setVisibility(View.GONE);
					changeButton.setVisibility(View.VISIBLE);
					countDownTimer.cancel();
					codeButton.setText("获取");
				} else {
					// A failure toasts the server's message and keeps the reset form so the user
					// can correct it and retry.
					ToastUtil.show(LoginAndRegisterActivity.this.context, result.getErr());
				}
			} else {
				ToastUtil.show(LoginAndRegisterActivity.this.context, "密码重置失败");
			}
		}

	}
	
	/** 发送验证码 */
	class SendCodeTask extends CommonAsyncTask {
		final LoginAndRegisterActivity activity = LoginAndRegisterActivity.this;


		public SendCodeTask(Context context, boolean isCancelabled, boolean isShowErrToast, int resMsgId) {
			super(context, isCancelabled, isShowErrToast, resMsgId);
		}

		@Override
		protected Object doInBackground(Object... params) {
			return requestSendCode();
		}

		@Override
		protected void onPostExecute(Object result) {
			handleSendCodeResult((BaseBean) result);
		}

		@Override
		public int extractErrcode(Object result) {
			return ((BaseBean) result).getErrcode();
		}

		protected BaseBean requestSendCode(Void... arg0) {
			BaseBean data = null;
			// Same request pattern, using SendCodeParamsBuilder and the "c1_send_mobcode" method;
			// exceptions yield null.
			HashMap map = ApiParams.buildSignedParams(ApiParams.SignType.STANDARD, "c1_send_mobcode", new SendCodeParamsBuilder(this));
			try {
				String json = NetUtils.postHttps(CCApp.apiBaseUrl + "c1_send_mobcode", map, "utf-8");
				data = (BaseBean) JsonUtils.parseJson(json, BaseBean.class);
			} catch (Exception e) {
				e.printStackTrace();
				AppLogger.print("请求失败");
			}
			return data;
		}
		
		protected void handleSendCodeResult(BaseBean result) {
			super.onPostExecute(result);
			if (null != result) {
				// requestType picks which screen change the reply triggers.
				if ("10".equals(requestType)) {
					// Success means the number is not yet registered, so the screen switches to
					// the registration form and starts the countdown.
					if (0 == result.getErrcode()) {// 新用户
						ToastUtil.show(LoginAndRegisterActivity.this.context, "下发验证码成功");
						
						stateTextView.setText("新用户注册");
						
						mobileEditText.setEnabled(false);
						deleteButton.setVisibility(View.GONE);
						changeButton.setVisibility(View.VISIBLE);

						codeLayout.setVisibility(View.VISIBLE);
						newPasswordLayout.setVisibility(View.VISIBLE);
						registerImageView.setVisibility(View.GONE);
						newPasswordEditText.setText("");
						newPasswordStateCheckBox.setChecked(false);

						passwordTipsTextView.setVisibility(View.VISIBLE);
						agreeLayout.setVisibility(View.VISIBLE);

						nextButton.setText("注册");
						codeEditText.requestFocus();
						countDownTimer.start();
					} else if (300 == result.getErrcode() && "该号码已被注册".equals(result.getErr())) {
						mobileEditText.setEnabled(false);
						deleteButton.setVisibility(View.GONE);
						
						passwordLayout.setVisibility(View.VISIBLE);
						passwordEditText.setText("");
						passwordStateCheckBox.setChecked(false);
						
						forgetTextView.setVisibility(View.VISIBLE);
						changeButton.setVisibility(View.VISIBLE);
						nextButton.setText("安全登录");
						registerImageView.setVisibility(View.GONE);
						passwordEditText.requestFocus();

					} else {
						ToastUtil.show(LoginAndRegisterActivity.this.context, result.getErr());
					}
				} else if ("11".equals(requestType)) {
					if (0 == result.getErrcode()) {// 忘记密码
						countDownTimer.start();
					} else {
						ToastUtil.show(LoginAndRegisterActivity.this.context, result.getErr());
					}
				}
			} else {
				// A null result from a failed request or parse gets a generic toast, whatever the
				// requestType.
				ToastUtil.show(LoginAndRegisterActivity.this.context, "验证失败");
			}
		}
	}


}
