/*
 * Asks for a phone number and requests an SMS code for it. A successful reply opens
 * RegisiterActivity with the typed number; a 300 errcode with the already-registered message opens
 * LoginActivity with the number instead. On each resume, unless the screen was started with
 * forgetPwd set to true, it finishes for a logged-in user and refreshes the greeting for the
 * current hour.
 */
package com.cc.ccfinance.ui.account.input;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.asynctask.CommonAsyncTask;
import com.cc.ccfinance.entity.BaseBean;
import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.ui.base.InitHeaderActivity;
import com.cc.ccfinance.utils.ApiParams;
import com.cc.ccfinance.utils.ApiParams.SignType;
import com.cc.ccfinance.utils.AppLogger;
import com.cc.ccfinance.utils.JsonUtils;
import com.cc.ccfinance.utils.NetUtils;
import com.cc.ccfinance.utils.NumberUtils;
import com.cc.ccfinance.utils.ToastUtil;

import java.util.HashMap;

/**
 * 描述:输入手机号
 */
public class InputMobileActivity extends InitHeaderActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the inherited context field already holds this
		// activity while the base onCreate runs.
		context = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_input_mobile_new);
		initWhiteHeader("");
		initViews();
	}

	EditText phoneEdit;

	private TextView welcomeText;

	TextView tipText;

	private Button nextButton;
	
	@Override
	protected void onResume() {
		super.onResume();
		// With forgetPwd true, the login check and the greeting are both skipped. Otherwise
		// finish() does not return early, so showGreeting still runs.
		if (!getIntent().getBooleanExtra("forgetPwd", false)) {
			if (UserInfo.isLogined()){
				finish();
			}
			showGreeting();
		}
	}

	private void initViews() {
		// backButton is inherited; here it shows the cancel image.
		backButton.setImageResource(R.drawable.cancelimg);
		phoneEdit = (EditText) findViewById(R.id.phone_edittext);
		welcomeText = (TextView) findViewById(R.id.welcome_textview);
		tipText = (TextView) findViewById(R.id.tip_textview);
		nextButton = (Button) findViewById(R.id.next_button);

		nextButton.setOnClickListener(this);
		
		phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
	}

	// 按当前小时显示问候语
	private void showGreeting() {
		// Hours 6 to 11 give the morning text and 12 to 17 the afternoon text; any other value,
		// such as 5 or 18, falls to the evening text.
		long hour = NumberUtils.getHourOfDayMillis(System.currentTimeMillis());
		if (6 <= hour && 11 >= hour) {
			welcomeText.setText("Hi，早上好！");
		} else if (12 <= hour && 17 >= hour) {
			welcomeText.setText("Hi，下午好！");
		} else {
			welcomeText.setText("Hi，晚上好！");
		}
	}

	@Override
	public void onClick(View v) {
		if (v == nextButton) {
			// The inherited context field is used as the task's context.
			new SendCodeTask(context, true, true, R.string.string_loading_hard).execute(new Void[0]);
            

		}
	}

	/**
	 * Requests a code for the typed number; doInBackground returns the parsed BaseBean or null,
	 * which onPostExecute passes to handleResult.
	 */
	class SendCodeTask extends CommonAsyncTask {
		final InputMobileActivity activity = InputMobileActivity.this;

			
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
			 * Signs with SignType.STANDARD for c1_send_mobcode, posts in UTF-8 and parses a
			 * BaseBean. Any exception is logged and gives null.
			 */
			protected BaseBean  requestSendCode(Void... voids) {
				HashMap params = ApiParams
						.buildSignedParams(SignType.STANDARD,
								"c1_send_mobcode",
								new InputMobileCodeParams(this));
	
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
			 * Both the 300 errcode and the exact err text must match to go to login. A 300 with
			 * other text, like any other error, only shows the err text, and null shows a fixed
			 * failure toast.
			 */
			protected void handleResult(BaseBean result){
				super.onPostExecute(result);
				if (result != null) {
					if (result.getErrcode() == 0) {
						ToastUtil.show(InputMobileActivity.this.context, "下发验证码成功");
	                    
	                    Intent intent=new Intent(InputMobileActivity.this.context,RegisiterActivity.class);
	                    // The number is read from phoneEdit when the reply arrives, not when the
	                    // request was sent.
	                    intent.putExtra("mobile", phoneEdit.getText().toString());
	                    InputMobileActivity.this.startActivity(intent);
					} else if (300 == result.getErrcode()
							&& "该号码已被注册".equals(result.getErr())) {
						// 号码已注册时转到登录页
						Intent intent=new Intent(InputMobileActivity.this.context,LoginActivity.class);
	                    // show_mobile is set to true alongside the number for LoginActivity.
	                    intent.putExtra("mobile", phoneEdit.getText().toString()).putExtra("show_mobile", true);
	                    InputMobileActivity.this.startActivity(intent);
					} else {
						ToastUtil.show(InputMobileActivity.this.context, result.getErr());
					}
				} else {
					ToastUtil.show(InputMobileActivity.this.context, "验证失败");
				}
		    }
	    }
	
}
