/*
 * Shows the account settings screen and sends each row to the matching flow. These flows cover the
 * gesture lock, login password, feedback, logout, trade password, bank card management and mobile
 * number change. On each onResume it rebuilds the screen from UserInfo and the gesture
 * preferences. If UserInfo.UPDATE is set, it first refreshes the user info. It always runs
 * UserInfoTask, whose answer shows or hides checkTipText, and that visibility decides whether a
 * mobile change may start. Turning the gesture lock on opens a password dialog from
 * startGestureSetup and continues through BindMobileTask, which logs in again and then opens
 * gesture creation. A successful mobile change closes the screen and sends the user back to login.
 */
package com.cc.ccfinance.ui.account;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.asynctask.CommonAsyncTask;
import com.cc.ccfinance.asynctask.GetInfoAsyncTask;
import com.cc.ccfinance.entity.LoginBean;
import com.cc.ccfinance.entity.ModifyMobileBean;
import com.cc.ccfinance.entity.ModifyMobileDtaBean;
import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.ui.account.input.AdviseActivity;
import com.cc.ccfinance.ui.account.input.ForgetActivity;
import com.cc.ccfinance.ui.account.input.ForgetPayforActivity;
import com.cc.ccfinance.ui.account.verify.IDCardVerifyActivity;
import com.cc.ccfinance.ui.account.verify.SetBankCardActivity;
import com.cc.ccfinance.ui.account.verify.SetTradePwdActivity;
import com.cc.ccfinance.ui.base.InitHeaderActivity;
import com.cc.ccfinance.utils.ApiParams;
import com.cc.ccfinance.utils.ApiParams.SignType;
import com.cc.ccfinance.utils.AppLogger;
import com.cc.ccfinance.utils.JsonUtils;
import com.cc.ccfinance.utils.NetUtils;
import com.cc.ccfinance.utils.SharePrefsUtil;
import com.cc.ccfinance.utils.ToastUtil;
import com.cc.ccfinance.view.LoadingDialog;
import com.cc.ccfinance.view.PasswordInputDialog;

import java.util.HashMap;

public class SettingMainActivity extends InitHeaderActivity implements
		View.OnClickListener {

	/** 修改手机号返回后的处理方式，1 为关闭本页 */
	public static int afterModifyMode = 1;
	private SharedPreferences prefs;
	private RelativeLayout modifyGestureLayout;
	RelativeLayout phoneLayout, identifyLayout;
	private TextView modifyPwdText, modifyGestureText, adviseText, updateText,
			isnewText, tradePwdText, modifyPhoneText, checkTipText;
	TextView nameText, authTipText, phoneText, realnameText, idcardText;
	private Button logoutButton, gestureButton;
	ImageView authFlagImage;
	PasswordInputDialog loadingDialog;
	/**
	 * Holds the gesture value stored under the user name; while it equals defaultGesturePwd the
	 * user has no gesture password.
	 */
	private String gesturePwdValue = ""; // 是否设置手势密码
	/**
	 * Sentinel returned when no gesture value is stored; any other stored value counts as a
	 * gesture password being set.
	 */
	private String defaultGesturePwd = "1";

	String mobileNumber;

	String password;

	String mobileCache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_setting);
		initWhiteHeader("账户设置");
		// Mode 0 is Context.MODE_PRIVATE; entries are keyed by UserInfo.userName, so each account
		// has its own gesture setting.
		prefs = getSharedPreferences(CCApp.gesturePrefKey, 0);
		gesturePwdValue = prefs.getString(UserInfo.userName, defaultGesturePwd);
		initViews();
	}

	private void initViews() {
		modifyPwdText = (TextView) findViewById(R.id.modify_pwd_txt);
		modifyGestureText = (TextView) findViewById(R.id.modify_gesture_txt);
		adviseText = (TextView) findViewById(R.id.advise_txt);
		updateText = (TextView) findViewById(R.id.update_txt);
		logoutButton = (Button) findViewById(R.id.logout_btn);
		gestureButton = (Button) findViewById(R.id.gesture_btn);
		isnewText = (TextView) findViewById(R.id.isnew_txt);
		tradePwdText = (TextView) findViewById(R.id.trade_pwd_txt);
		nameText = (TextView) findViewById(R.id.name_txt);
		authTipText = (TextView) findViewById(R.id.textView_auth_tip);
		authFlagImage = (ImageView) findViewById(R.id.imageView_auth_flag);
		phoneLayout = (RelativeLayout) findViewById(R.id.phone_rtl);
		identifyLayout = (RelativeLayout) findViewById(R.id.identify_rtl);
		modifyGestureLayout = (RelativeLayout) findViewById(R.id.modify_gesture_rtl);
		phoneText = (TextView) findViewById(R.id.phone_txt);
		idcardText = (TextView) findViewById(R.id.identify_txt);
		realnameText = (TextView) findViewById(R.id.realname_txt);
		modifyPhoneText = (TextView) findViewById(R.id.modify_phone_txt);
		checkTipText = (TextView) findViewById(R.id.textView_check_tip);

		modifyPwdText.setOnClickListener(this);
		adviseText.setOnClickListener(this);
		updateText.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
		isnewText.setOnClickListener(this);
		tradePwdText.setOnClickListener(this);
		nameText.setOnClickListener(this);
		gestureButton.setOnClickListener(this);
		modifyPhoneText.setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();

		// The screen has three states: not verified asks for verification, verified without a card
		// asks to add one, and verified with a card hides the prompt and shows the phone and ID
		// rows.
		if (!UserInfo.isDegree()) {
			authTipText.setText("我要认证");
			authFlagImage.setVisibility(View.VISIBLE);
		} else {
			if (!UserInfo.isBindCard()) {
				authTipText.setText("添加银行卡");
				authFlagImage.setVisibility(View.VISIBLE);
			} else {
				authTipText.setVisibility(View.INVISIBLE);
				authFlagImage.setVisibility(View.INVISIBLE);

				phoneLayout.setVisibility(View.VISIBLE);
				identifyLayout.setVisibility(View.VISIBLE);

				String mobile = (String) SharePrefsUtil.get(context, "mobile", "");
				// Only an 11-digit number is masked, keeping the first three and last four digits;
				// for example "12345678901" becomes "123****8901". Any other stored value shows a
				// toast instead.
				if (!TextUtils.isEmpty(mobile) && mobile.length() == 11) {

					phoneText.setText(mobile.substring(0, 3) + "****"
							+ mobile.substring(7, 11));
				} else {
					ToastUtil.show("没有登录");
				}
				realnameText.setText(UserInfo.realname);
				idcardText.setText(UserInfo.idcard);
				nameText.setText("银行卡管理");
				authFlagImage.setVisibility(View.INVISIBLE);
			}
		}

		// Read again on each resume, because the gesture screens started from here may have
		// changed the stored value while this screen was paused.
		gesturePwdValue = prefs.getString(UserInfo.userName, defaultGesturePwd);
		if (!defaultGesturePwd.equals(gesturePwdValue)) {
			gestureButton.setSelected(true);
		} else {
			gestureButton.setSelected(false);
		}

		tradePwdText.setText(UserInfo.isTradePwdAdded() ? "重置交易密码" : "设置交易密码");

		// Refreshes user info only when another screen has set UPDATE, for example after the bank
		// info change succeeds.
		if (UserInfo.UPDATE) {
			new GetInfoAsyncTask(this, false, true, R.string.string_loading_hard,
					new SettingUserInfoCallback(this)).execute();
		}
		// Runs on every resume, so the pending-review tip follows the server's latest mobile
		// change record.
		new UserInfoTask(SettingMainActivity.this, false, true,
				R.string.string_loading_hard).execute();

	}

	@Override
	public void onClick(View v) {
		if (v == gestureButton) {
			// A set gesture password is cleared through the unlock screen, which must verify it
			// first; otherwise setup starts.
			if (!defaultGesturePwd.equals(gesturePwdValue)) {
				startActivity(new Intent(context, UnlockGesturePasswordActivity.class)
						.putExtra("clearGesturePwd", true));
			} else {
				startGestureSetup();
			}
		} else if (v == modifyPwdText) {
			startActivity(new Intent(context, ForgetActivity.class));
		} else if (v == adviseText) {
			startActivity(new Intent(context, AdviseActivity.class));
		} else if (v == updateText) {

		} else if (v == logoutButton) {
			// Clears the login state and closes settings.
			UserInfo.doAfterLogout(context); // 退出登录态
			finish();
		} else if (v == tradePwdText) {
			// A user with a trade password goes to reset it; without one, setting it requires
			// identity verification first.
			if (UserInfo.isTradePwdAdded()) {
				startActivity(new Intent(context, ForgetPayforActivity.class));
			} else {
				if (UserInfo.isDegree()) {
					startActivity(new Intent(context, SetTradePwdActivity.class));
				} else {
					startActivity(new Intent(context, IDCardVerifyActivity.class));
					ToastUtil.show(context, "请先完成个人信息认证");
				}
			}
		} else if (v == nameText) {
			if (checkAuthAndBind()) { // 判断是否实名以及设置银行卡
				startActivityForResult(new Intent(context, AuthInfoActivity.class), 2);
			}
		} else if (v == modifyPhoneText) {
			if (UserInfo.isDegree()) {
				// checkTipText is shown by UserInfoTask when a mobile change is under review, and
				// a new change is refused while it is visible.
				if (checkTipText.getVisibility() == View.GONE) {
					Intent intent = new Intent(context, ModifyActivity.class);
					intent.putExtra("mode", "mobile");
					startActivityForResult(intent, 1);
				} else if (checkTipText.getVisibility() == View.VISIBLE) {
					ToastUtil.show("正在进行审核，请耐心等待审核结果");
				}

			} else {
				ToastUtil.show("请先完成个人信息认证");
			}

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the mobile change from ModifyActivity; with afterModifyMode 1 the
		// screen closes and the user is sent to log in with the new number.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			if (afterModifyMode == 1) {
				finish();
				afterFinish();
			} else if (afterModifyMode == 2) {

			}

		}
	}

	/** After a mobile change the user logs in again, with the new number. */
	private void afterFinish() {
		toLogin();
	}

	private void startGestureSetup() {
		// The stored mobile number is read here, before the password dialog opens, for use when
		// the dialog leads to BindMobileTask.
		mobileNumber = (String) SharePrefsUtil.get(context, "mobile", "");
		loadingDialog = new SettingDialogListener(this, context);
		loadingDialog.showDialog();
	}

	/**
	 * Logs in again with the mobile number and password before a gesture password may be created,
	 * and closes both dialogs whatever the outcome.
	 */
	class BindMobileTask extends com.cc.ccfinance.asynctask.CommonAsyncTask<Void, Void, LoginBean> {

		final SettingMainActivity activity = SettingMainActivity.this;

		public BindMobileTask(Context context, boolean canCancelDialog,
				boolean cancelTask, int dialogMsg) {
			super(context, canCancelDialog, cancelTask, dialogMsg);

		}

		@Override
		public int extractErrcode(LoginBean result) {
			return result.getErrcode();
		}

		@Override
		protected void onPostExecute(LoginBean result) {
			super.onPostExecute(result);

			// Every path dismisses the loading dialog and cancels the password dialog, so neither
			// stays on screen after the request ends.
			if (null != result) {
				if (result.getErrcode() == 0) {
					LoadingDialog.dismiss();

					loadingDialog.cancel();
					startActivity(new Intent(SettingMainActivity.this.context,
							CreateGesturePasswordActivity.class));
				} else {
					LoadingDialog.dismiss();
					ToastUtil.show(SettingMainActivity.this.context, result.getErr());
					loadingDialog.cancel();
				}
			} else {
				LoadingDialog.dismiss();
				ToastUtil.show(SettingMainActivity.this.context, "登录失败");
				loadingDialog.cancel();
			}
		}

		@Override
		protected LoginBean doInBackground(Void... params) {

			// Calls the login endpoint, with parameters filled from this task by
			// MobilePwdParamsFiller.
			HashMap<String, String> param = ApiParams.buildSignedParams(
					SignType.STANDARD, "c1_login", new MobilePwdParamsFiller(this));

			LoginBean rBean = null;
			try {
				rBean = (LoginBean) JsonUtils.parseJson(NetUtils.postHttps(
						CCApp.apiBaseUrl + "c1_login", param, "utf-8"),
						LoginBean.class);
			} catch (Exception e) {
				e.printStackTrace();
				AppLogger.print("请求失败");
			}
			return rBean;
		}
	}

	/**
	 * Sends the user to the first missing step, identity verification and then bank card, and
	 * returns true only when both are done.
	 */
	public boolean checkAuthAndBind() {
		if (!UserInfo.isDegree()) {
			startActivity(new Intent(context, IDCardVerifyActivity.class));
			return false;
		} else if (!UserInfo.isBindCard()) {
			startActivity(new Intent(context, SetBankCardActivity.class));
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Fetches the mobile change record, whose state decides whether the pending-review tip is
	 * shown.
	 */
	class UserInfoTask extends
			CommonAsyncTask<Void, Void, ModifyMobileDtaBean> {

		public UserInfoTask(Context context, boolean canCancelDialog,
				boolean cancelTask, int dialogMsg) {
			super(context, canCancelDialog, cancelTask, dialogMsg);
		}

		@Override
		public int extractErrcode(ModifyMobileDtaBean result) {
			return result.getErrcode();
		}

		@Override
		protected void onPostExecute(ModifyMobileDtaBean result) {
			super.onPostExecute(result);

			if (null != result) {
				if (result.getErrcode() == 0) {
					ModifyMobileBean dta = result.getDta();
					// When dta is null the tip's visibility is left as it was.
					if (dta != null) {
						// A non-empty state means a change request exists, so the tip is shown and
						// onClick blocks a new request.
						if (!TextUtils.isEmpty(dta.getState())) {
							checkTipText.setVisibility(View.VISIBLE);
						}else{
							checkTipText.setVisibility(View.GONE);
						}
					}

				} else {
					ToastUtil.show(SettingMainActivity.this, result.getErr());
				}
			} else {
				ToastUtil.show("获取是否有申请手机更换记录失败");

			}
		}

		@Override
		protected ModifyMobileDtaBean doInBackground(Void... params) {

			HashMap<String, String> param = ApiParams.buildSignedParams(
					SignType.STANDARD, "c5_get_changeMobile_rec",
					new SessionParamsFiller(this));

			ModifyMobileDtaBean rBean = null;
			try {
				// Exceptions are caught and logged, and a null result leads to the failure toast
				// in onPostExecute.
				rBean = (ModifyMobileDtaBean) JsonUtils.parseJson(
						NetUtils.postHttps(CCApp.apiBaseUrl
								+ "c5_get_changeMobile_rec", param, "utf-8"),
						ModifyMobileDtaBean.class);
			} catch (Exception e) {
				e.printStackTrace();
				AppLogger.print("请求失败");
			}
			return rBean;
		}

	};
}
