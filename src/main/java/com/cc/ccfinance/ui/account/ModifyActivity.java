/*
 * Runs the identity check that must pass before a stored mobile number or bank card can be
 * changed, choosing the path from the "mode" extra. The send-code button posts a signed request to
 * c1_send_mobcode and, on errcode 0, starts the button countdown. The next button posts to
 * c5_checkIdentity and, on errcode 0, opens the matching input screen with the entered name and ID
 * number. Both requests run in inner CommonAsyncTask subclasses that read the activity's fields
 * and show server errors in a dialog. A RESULT_OK from any screen started here closes this one
 * with RESULT_OK as well.
 */
package com.cc.ccfinance.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.asynctask.CommonAsyncTask;
import com.cc.ccfinance.entity.BaseBean;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.ui.account.input.InputNewBankCradActivity;
import com.cc.ccfinance.ui.account.input.InputNewMobileActivity;
import com.cc.ccfinance.ui.base.InitHeaderActivity;
import com.cc.ccfinance.utils.ApiParams;
import com.cc.ccfinance.utils.AppLogger;
import com.cc.ccfinance.utils.ButtonCountDownTimer;
import com.cc.ccfinance.utils.JsonUtils;
import com.cc.ccfinance.utils.MyTimeReceiver;
import com.cc.ccfinance.utils.NetUtils;
import com.cc.ccfinance.utils.SharePrefsUtil;
import com.cc.ccfinance.utils.ToastUtil;
import com.cc.ccfinance.view.BaseDialog3;

import java.util.HashMap;

public class ModifyActivity extends InitHeaderActivity implements View.OnClickListener {
	private TextView oldMobileText; // 已认证的手机号
	EditText realNameEdit;
	EditText idCardEdit;
	EditText codeEdit;
	private TextView otherWayText; // 其他手机验证方式
	Button sendCodeButton;
	private Button nextButton;
	String mobile;
	
	private ButtonCountDownTimer countDownTimer;
	
	private String mode; // 修改方式（手机号or银行卡）
	
	BaseDialog3 dialog;
	
	private String timeChangeAction = this.getClass().getName() + "TIME_CHANGE_ACTION";
	private MyTimeReceiver timeReceiver ;
	
	String bizType;
	private Intent intent;
	
	boolean pending;
	boolean cancelled;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify);
		initViews();
	}
	
	private void initViews() {
		realNameEdit = (EditText) this.findViewById(R.id.realname_edt);
		idCardEdit = (EditText) this.findViewById(R.id.identify_edt);
		codeEdit = (EditText) this.findViewById(R.id.code_edt);
		otherWayText = (TextView) this.findViewById(R.id.otherway_txt);
		oldMobileText = (TextView) this.findViewById(R.id.oldmobile_txt);
		sendCodeButton = (Button) this.findViewById(R.id.code_btn);
		nextButton = (Button) this.findViewById(R.id.next_btn);
		
		// The timer drives sendCodeButton with 121000 ms in total and a 1000 ms step; it is built
		// here but only started by a successful send-code reply.
		countDownTimer = new ButtonCountDownTimer(context,121000L, 1000L, sendCodeButton, "获取");
		
		mode = getIntent().getStringExtra("mode");
		
		initWhiteHeader("身份验证");
		
		bizType = "16";
		
		// Only "mobile" shows the other-way link and "bankcard" hides it; any other value leaves
		// the layout's own visibility.
		if ("mobile".equals(mode)) { // 手机号
			otherWayText.setVisibility(View.VISIBLE);
		} else if ("bankcard".equals(mode)) { // 银行卡
			otherWayText.setVisibility(View.GONE);
		}
		
		// 设置已认证手机号
		mobile = (String) SharePrefsUtil.get(context, "mobile", "");
		// Masks an 11-digit number to its first three and last four digits, e.g. "12345678901"
		// becomes "123****8901"; any other length, including empty, is shown unchanged.
		if (!TextUtils.isEmpty(mobile) && mobile.length() == 11) {
			oldMobileText.setText(mobile.substring(0, 3) + "****" + mobile.substring(7, 11));
		} else {
			oldMobileText.setText(mobile);
		}
		
		sendCodeButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		otherWayText.setOnClickListener(this);
		realNameEdit.addTextChangedListener(new ModifyFirstFieldWatcher(this));
		idCardEdit.addTextChangedListener(new ModifySecondFieldWatcher(this));
		
	}
	
	/**
	 * Shows the server's error text in a ModifyActivityDialog with a single confirm label, and
	 * keeps the dialog in the dialog field.
	 */
	private void showConfirmDialog(String msg) {
		dialog = new ModifyActivityDialog(this, context, msg, "确认");
        dialog.showDialog();
	}
	
	@Override
	public void onClick(View v) {
		if (v == sendCodeButton) { // 点击发送验证码按钮
			// Fields are checked in order and only the first empty one is reported; requesting a
			// code needs the name and ID number but not the code itself.
			if (TextUtils.isEmpty(realNameEdit.getText().toString())) {
				ToastUtil.show(this, "真实姓名不能为空！");
			} else if (TextUtils.isEmpty(idCardEdit.getText().toString())) {
				ToastUtil.show(this, "身份证号码不能为空！");
			} else {
				new SendCodeTask(this, true, true, R.string.string_loading_hard).execute(new Void[0]);
			}
		} else if (v == nextButton) { // 点击下一步按钮
			if (TextUtils.isEmpty(realNameEdit.getText().toString())) {
				ToastUtil.show(this, "真实姓名不能为空！");
			} else if (TextUtils.isEmpty(idCardEdit.getText().toString())) {
				ToastUtil.show(this, "身份证号码不能为空！");
			} else if (TextUtils.isEmpty(codeEdit.getText().toString())) {
				ToastUtil.show(this, "验证码不能为空！");
			} else {
				new CheckIdentityTask(this, true, true, R.string.string_loading_hard).execute(new Void[0]);
				
			}
		} else if (v == otherWayText) {
			// Marks the other-way path with 2 in the static SettingMainActivity.afterModifyMode
			// before opening the tips screen under request code 3.
			SettingMainActivity.afterModifyMode = 2;
			startActivityForResult(new Intent(context, ModifyMobileTipsActivity.class), 3);
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes 1, 2 and 3 are handled alike: any RESULT_OK passes success up the chain
		// and closes this screen, while a cancel leaves it open for another try.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		// After the base teardown, also cancels the countdown that a successful send-code reply
		// may have started.
		super.onDestroy();
		// 停止计时
		countDownTimer.cancel();
	}
	
	/**
	 * 身份证信息核对
	 */
	class CheckIdentityTask extends CommonAsyncTask {

		final ModifyActivity activity = ModifyActivity.this;
	
		public CheckIdentityTask(Context context, boolean isUseCommonState,
				boolean isCancelable, int loadingMessage) {
			super(context, isUseCommonState, isCancelable, loadingMessage);
		}
	
		@Override
		protected Object doInBackground(Object... params) {
			return requestCheckIdentity();
		}
	
		@Override
		protected void onPostExecute(Object result) {
			handleCheckResult((BaseBean) result);
		}
	
		@Override
		public int extractErrcode(Object result) {
			return getErrorCode((BaseBean)result); // 错误码
		}
		
		public int getErrorCode(BaseBean result) {
			return result.getErrcode();
		}
		
		protected BaseBean requestCheckIdentity(Void... params) {
			BaseBean result = null;
			// Parameters are signed with the STANDARD type for the c5_checkIdentity method and
			// built from a ModifyRealNameParams given this task.
			HashMap obj = ApiParams.buildSignedParams(ApiParams.SignType.STANDARD,
					"c5_checkIdentity", new ModifyRealNameParams(this));
			String json = "";
			try {
				json = NetUtils.postHttps(CCApp.apiBaseUrl + "c5_checkIdentity", obj, "utf-8");
				result = (BaseBean) JsonUtils.parseJson(json, BaseBean.class);
			} catch (Exception e) {
				e.printStackTrace();
				AppLogger.print("请求失败");
			}
			return result;
		}
		
		protected void handleCheckResult(BaseBean result) {
			// Runs the base post-execute step first, because this task's onPostExecute override
			// hands off here instead of calling it.
			super.onPostExecute(result);
			if (result != null) {
				if (result.getErrcode() == 0) { // 核对成功
					String userRealname = realNameEdit.getText().toString();
					String sfzCode = idCardEdit.getText().toString();
					
					// Only "mobile" and "bankcard" launch a next screen. The mobile path also sets
					// afterModifyMode to 1 and adds way "way_1", and each path uses its own
					// request code, 1 or 2.
					if ("mobile".equals(mode)) { // 如果修改类型为手机号
						SettingMainActivity.afterModifyMode = 1;
						Intent intent = new Intent(context, InputNewMobileActivity.class);
						intent.putExtra("way", "way_1");
						intent.putExtra("realname", userRealname); // 真实姓名
						intent.putExtra("idcard", sfzCode);
						startActivityForResult(intent, 1);
					} else if ("bankcard".equals(mode)) { // 如果修改类型为银行卡
						Intent intent = new Intent(context, InputNewBankCradActivity.class);
						intent.putExtra("realname", userRealname); // 真实姓名
						intent.putExtra("idcard", sfzCode);
						
						startActivityForResult(intent, 2);
					}
				} else {
					// A nonzero errcode shows the server's err text, and the user stays on this
					// screen.
					showConfirmDialog(result.getErr());
				}
				
			} else {
				ToastUtil.show(ModifyActivity.this, "无返回信息");
			}
		}
	}
	
	/**
	 * 下发验证码
	 */
	class SendCodeTask extends CommonAsyncTask {

		final ModifyActivity activity = ModifyActivity.this;
	
		public SendCodeTask(Context context, boolean isUseCommonState,
				boolean isCancelable, int loadingMessage) {
			super(context, isUseCommonState, isCancelable, loadingMessage);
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
			return getErrorCode((BaseBean)result); // 错误码
		}
		
		public int getErrorCode(BaseBean result) {
			return result.getErrcode();
		}
		
		protected BaseBean requestSendCode(Void... params) {
			BaseBean result = null;
			HashMap obj = ApiParams.buildSignedParams(ApiParams.SignType.STANDARD,
					"c1_send_mobcode", new ModifyMobileParams(this));
			String json = "";
			try {
				json = NetUtils.postHttps(CCApp.apiBaseUrl + "c1_send_mobcode", obj, "utf-8");
				result = (BaseBean) JsonUtils.parseJson(json, BaseBean.class);
			} catch (Exception e) {
				// As in the identity check, a failure leaves result null and ends as the "下发验证码失败"
				// toast.
				e.printStackTrace();
				AppLogger.print("请求失败");
			}
			return result;
		}
		
		protected void handleSendCodeResult(BaseBean result) {
			super.onPostExecute(result);
			if (result != null) {
				if (result.getErrcode() == 0) {
					// The countdown starts only after the server accepts the send, so a rejected
					// or failed request does not start it.
					countDownTimer.start();
					ToastUtil.show(ModifyActivity.this, "下发验证码成功");
				} else {
					showConfirmDialog(result.getErr());
				}
				
			} else {
				ToastUtil.show(ModifyActivity.this, "下发验证码失败");
			}
		}
	}
	
}
