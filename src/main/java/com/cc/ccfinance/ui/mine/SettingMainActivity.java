/*
 * Shows the account settings screen. onCreate inflates the layout, sets the header and calls
 * initViews. initViews looks up each row, registers this activity as the one click listener for
 * all of them, and starts a background update check through UmengUpdateAgent. onClick picks a
 * branch by comparing the tapped view with the stored fields and opens the matching screen, dialog
 * or action. onResume rebuilds the real-name row from the static AccountInfo each time the screen
 * becomes visible, so a value set while the screen was hidden shows up when the user comes back.
 */
package com.cc.ccfinance.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.common.account.AccountInfo;
import com.cc.ccfinance.common.base.InitHeaderActivity;
import com.cc.ccfinance.ui.invest.OpenTrustActivity;
import com.cc.ccfinance.utils.LogoutUtils;
import com.umeng.update.UmengUpdateAgent;

public class SettingMainActivity extends InitHeaderActivity implements
		View.OnClickListener {
	private TextView serviceCallView, alterPwdView, forgetPwdView, adviseView,
			askView, versionView, phoneView, forgetPayPwdView,
			realNameView, hotlineView;
	TextView updateView;
	TextView noticeView;
	private Button logoutButton;

	/**
	 * Parses the legacy string field Build.VERSION.SDK into an int, for example "10" becomes 10.
	 * If the string cannot be parsed, the exception is printed and 0 is returned.
	 */
	public static int getSdkVersion() {
		int version = 0;
		try {
			version = Integer.valueOf(android.os.Build.VERSION.SDK);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return version;
	}

	private void initViews() {
		serviceCallView = (TextView) findViewById(R.id.mine_recommend_service_call);
		forgetPwdView = (TextView) findViewById(R.id.mine_setting_forget_pwd_tv);
		alterPwdView = (TextView) findViewById(R.id.mine_setting_alter_pwd_tv);
		adviseView = (TextView) findViewById(R.id.mine_setting_advise_tv);
		askView = (TextView) findViewById(R.id.mine_setting_ask_tv);
		updateView = (TextView) findViewById(R.id.mine_setting_update_tv);
		versionView = (TextView) findViewById(R.id.mine_setting_version_tv);
		phoneView = (TextView) findViewById(R.id.mine_setting_phone_tv);
		logoutButton = (Button) findViewById(R.id.mine_setting_logout_bt);
		noticeView = (TextView) findViewById(R.id.mine_setting_notice_tv);
		forgetPayPwdView = (TextView) findViewById(R.id.mine_setting_forget_pay_pwd_tv);
		realNameView = (TextView) findViewById(R.id.mine_recommend_real_name);
		hotlineView=(TextView) findViewById(R.id.mine_setting_hotline);
		serviceCallView.setOnClickListener(this);
		forgetPwdView.setOnClickListener(this);
		alterPwdView.setOnClickListener(this);
		adviseView.setOnClickListener(this);
		askView.setOnClickListener(this);
		updateView.setOnClickListener(this);
		versionView.setOnClickListener(this);
		phoneView.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
		noticeView.setOnClickListener(this);
		forgetPayPwdView.setOnClickListener(this);
		realNameView.setOnClickListener(this);
		hotlineView.setOnClickListener(this);
		realNameView.setOnClickListener(this);
		// setTextIsSelectable exists only from API level 11, so the call is guarded by a check for
		// a level above 10. A parse failure reports 0 and also skips the call.
		if (getSdkVersion() > 10) {
			versionView.setTextIsSelectable(true);
		}

		// The launch-time check runs with delta updates on and the automatic popup off, and it
		// reports to an UpdateCheckListener built with this activity.
		UmengUpdateAgent.setDeltaUpdate(true);
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UpdateCheckListener(this));
		UmengUpdateAgent.update(getApplicationContext());
	}

	/**
	 * Opens the customer-service call dialog, taking the phone number from a string resource and
	 * passing fixed title and button labels. Both the service-call row and the hotline row use it.
	 */
	private void callService() {
		new CallServiceDialog(this, this, "示例金融客服电话", getResources()
				.getString(R.string.phone_number_budget_new), "呼叫", "取消")
				.show();
	}

	@Override
	public void onClick(View v) {
		// Branches compare object references, so each registered row needs its own field and
		// branch; a view that matches no branch does nothing.
		if (v == serviceCallView) {
			callService();
		} else if (v == alterPwdView) {
			/*
			 * 带xPwd参数时重设手势密码，否则进入登录页修改密码
			 */
			String pwdKey = getIntent().getStringExtra("xPwd");
			// Calling equals on the constant handles a missing extra: a null pwdKey falls through
			// to the login branch.
			if ("xPwd".equals(pwdKey)) {
				Intent nextIntent = new Intent(this,
						CreateGesturePasswordActivity.class);
				startActivity(nextIntent);
			} else {
				Intent nextIntent = new Intent(this, LoginActivity.class);
				// The "alterPwd" extra tells LoginActivity it was opened from this row to change
				// the password.
				nextIntent.putExtra("alterPwd", "alterPwd");
				startActivity(nextIntent);
			}
		} else if (v == forgetPwdView) {
			Intent nextIntent = new Intent(this, ForgetActivity.class);
			startActivity(nextIntent);
		} else if (v == adviseView) {
			Intent nextIntent = new Intent(this, AdviseActivity.class);
			startActivity(nextIntent);
		} else if (v == askView) {
			Intent nextIntent = new Intent(this, AskActivity.class);
			startActivity(nextIntent);
		} else if (v == updateView) {
			// This replaces the listener registered in initViews with a ForceUpdateListener, then
			// runs a forced check that the user started.
			UmengUpdateAgent.setDeltaUpdate(true);
			UmengUpdateAgent.setUpdateListener(new ForceUpdateListener(this));
			UmengUpdateAgent.forceUpdate(getApplicationContext());
		} else if (v == versionView || v == phoneView) {
			// 版本号和电话只做展示，点击不处理
		} else if (v == logoutButton) {
			LogoutUtils.logout(this);
		} else if (v == forgetPayPwdView) {
			Intent intent = new Intent(this, ForgetPayforActivity.class);
			startActivity(intent);
		} else if (v == realNameView) {
			// 跳到实名认证页面
			if (TextUtils.isEmpty(AccountInfo.trustAccountId)) {
				Intent intent = new Intent(this, OpenTrustActivity.class);
				startActivity(intent);
			}
		} else if(v==hotlineView){
			callService();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_setting_main);
		initHeader("设置");
		// initViews must run after setContentView, because findViewById only finds views in a
		// layout that is already set.
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Without a trust account id, the row shows a plain label with a right arrow. With an id,
		// it shows the stored real name and no arrow.
		if (TextUtils.isEmpty(AccountInfo.trustAccountId)) {// 没有实名认证
			realNameView.setText("实名认证");
			realNameView.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources().getDrawable(R.drawable.right), null);
		} else {// 已有实名认证
			realNameView.setText("实名认证:" + AccountInfo.realName);
			realNameView.setCompoundDrawablesWithIntrinsicBounds(null, null,
					null, null);
		}
	}
}
