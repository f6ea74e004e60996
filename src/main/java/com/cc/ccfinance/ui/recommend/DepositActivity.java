/*
 * Shows the custody ("托管") account screen. onCreate sets the header and calls initViews, which
 * sizes the header banner to the screen, wires the buttons and rows to this listener, and fills in
 * the phone and ID number from the static UserInfo. It then starts a GetInfoAsyncTask with a
 * loading message and an InfoCallback bound to this activity. onResume starts a second fetch with
 * a ReloadInfoTask, but only while needRefresh is true.
 */
package com.cc.ccfinance.ui.recommend;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.asynctask.GetInfoAsyncTask;
import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.common.base.InitHeaderActivity;
import com.cc.ccfinance.ui.CCApp;

public class DepositActivity  extends InitHeaderActivity implements View.OnClickListener{
	private TextView balanceView, bankCardView,statusView,summaryView;
	TextView phoneView,idCardView;
	private LinearLayout openLayout, headerLayout;
	private Button openButton,bindButton;
	private boolean needRefresh = false;

	 final void refreshView() {
	}

	private void initViews() {
		balanceView = (TextView) findViewById(R.id.mine_recommend_open_trust_balance);
		bankCardView = (TextView) findViewById(R.id.mine_recommend_open_trust_bankcard);
		phoneView=(TextView) findViewById(R.id.mine_recommend_service_call);
		idCardView=(TextView) findViewById(R.id.mine_recommend_idcard);
		summaryView=(TextView) findViewById(R.id.mine_recommend_summary);
		statusView=(TextView)findViewById(R.id.mine_recommend_account_type);
		openLayout = (LinearLayout) findViewById(R.id.mine_recommend_open_trust_layout);
		headerLayout = (LinearLayout) findViewById(R.id.mine_recommend_header);
		// The header spans the screen width and is one third as tall, for example a width of 1080
		// gives a height of 360.
		headerLayout.getLayoutParams().width = CCApp.screenWidth;
		headerLayout.getLayoutParams().height = CCApp.screenWidth / 3;
		openButton = (Button) findViewById(R.id.mine_recommend_open_trust_bt);
		openButton.setOnClickListener(this);
		bindButton = (Button) findViewById(R.id.mine_recommend_bind_trust_bt);
		bindButton.setOnClickListener(this);
		openLayout.setOnClickListener(this);
		bankCardView.setOnClickListener(this);
		// Phone and ID number are read from UserInfo once at creation; onResume does not update
		// them.
		phoneView.setText("手机帐号:"+UserInfo.mobile);
		idCardView.setText("身份证号:"+UserInfo.idcard);
		refreshView();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_recommend_open_trust);
		initHeader("托管帐户");
		initViews();
		new GetInfoAsyncTask(DepositActivity.this, true, true, R.string.loading_data, new InfoCallback(this)).execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared before the task starts, so a resume that happens while the reload is
		// still running does not start a second one.
		if (needRefresh) {
			needRefresh = false;
			GetInfoAsyncTask getInfoAsyncTask = new GetInfoAsyncTask(
					DepositActivity.this, true, true, R.string.loading_data,
					new ReloadInfoTask(DepositActivity.this));
			getInfoAsyncTask.execute();
		}
	}
}
