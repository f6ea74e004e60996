/*
 * Runs the reset-password screen: the submit button checks four inputs before starting
 * ResetPasswordTask, and a second button starts SendVerifyCodeTask. CountDownService is started
 * with an action string that is unique to this class. A MyTimeReceiver listens for that action; it
 * is registered in onResume and unregistered in onPause. onDestroy stops the service only if a
 * countdown was started.
 */
package com.cc.ccfinance.ui.mine;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.cc.ccfinance.R;
import com.cc.ccfinance.common.base.InitHeaderActivity;
import com.cc.ccfinance.utils.CountDownService;
import com.cc.ccfinance.utils.MyTimeReceiver;
import com.cc.ccfinance.utils.ToastUtils;

/**
 * 忘记密码界面
 * 
 */
public class ForgetActivity extends InitHeaderActivity implements
		OnClickListener{

	EditText phoneInput;
	EditText verifyCodeInput;
	EditText newPasswordInput;
	private EditText confirmPasswordInput;
	private Button submitButton;
	private Button getCodeButton;

	/**
	 * Prefixing the class name keeps the action apart from other broadcasts. The same string goes
	 * into the receiver's filter and into the service's actionName extra, so the two stay matched.
	 */
	private String timeChangeAction = getClass().getName() + "TIME_CHANGE_ACTION";
	private MyTimeReceiver timeReceiver;
	private Intent countDownIntent;

	private void initViews() {
		phoneInput = (EditText) findViewById(R.id.forget_phone);
		verifyCodeInput = (EditText) findViewById(R.id.forget_verify_code);
		newPasswordInput = (EditText) findViewById(R.id.forget_password);
		confirmPasswordInput = (EditText) findViewById(R.id.forget_conf_password);
		submitButton = (Button) findViewById(R.id.submit_new_password);
		getCodeButton = (Button) findViewById(R.id.forget_get_check_code);
		submitButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
	}

	final void registerTimeReceiver() {
		// A new receiver is built on every resume and is handed the code button together with the
		// label text passed here.
		timeReceiver = new MyTimeReceiver(getCodeButton, "获取验证码");
		IntentFilter filter = new IntentFilter(timeChangeAction);
		this.registerReceiver(timeReceiver, filter);
		Log.i("Receiver", "receiver registered");
	}

	final void startCountDown() {
		countDownIntent = new Intent(this, CountDownService.class);
		countDownIntent.putExtra("actionName", timeChangeAction);
		countDownIntent.putExtra("countTime", CountDownService.COUNT_TIME);
		startService(countDownIntent);
	}

	@Override
	public void onClick(View v) {
		if (v == submitButton) {
			// The checks run in order and only the first failure is shown: any empty field, then
			// either password shorter than 6 characters, then a mismatch. For example, abc12 fails
			// the length check, while abc123 against abc124 fails the match check.
			if(TextUtils.isEmpty(phoneInput.getText().toString())
					|| TextUtils.isEmpty(verifyCodeInput.getText().toString())
					|| TextUtils.isEmpty(newPasswordInput.getText().toString())
					|| TextUtils.isEmpty(confirmPasswordInput.getText().toString())){
				ToastUtils.show(this, R.string.tip_empty_input);
			} else if(newPasswordInput.getText().toString().length() < 6
					|| confirmPasswordInput.getText().toString().length() < 6){
				ToastUtils.show(this, "输入的密码长度有误，请输入6-20位密码");
			} else if (!newPasswordInput.getText().toString().equals(confirmPasswordInput.getText().toString())) {
				ToastUtils.show(this, "两次密码输入不一致");
			} else {
				new ResetPasswordTask(this, this, true, true, R.string.dialog_message_submit).execute();
			}
		}else if(v == getCodeButton){
			new SendVerifyCodeTask(this, this, true, true, R.string.dialog_message_submit).execute();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_forget);
		initHeader("\u91cd\u7f6e\u5bc6\u7801");
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// countDownIntent stays null until startCountDown runs, so there may be no service to
		// stop.
		if(countDownIntent != null)
			stopService(countDownIntent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// This pairs with the registration in onResume, so the receiver is only registered while
		// the activity is in the foreground.
		unregisterReceiver(timeReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerTimeReceiver();
	}
}
