/*
 * Shows the contact-us help screen, whose only wired action is a feedback button that opens
 * AdviseActivity.
 */
package com.cc.ccfinance.ui.help;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cc.ccfinance.R;
import com.cc.ccfinance.common.base.InitHeaderActivity;
import com.cc.ccfinance.ui.account.input.AdviseActivity;

/**
 * 获取帮助中心-联系我们
 * 
 * 
 */
public class HelpContactUsActivity extends InitHeaderActivity implements
		View.OnClickListener {

	private void initViews() {
		findViewById(R.id.btn_feedback_comment).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the feedback button registers this listener, so any other id falls through with no
		// action.
		switch (v.getId()) {
		case R.id.btn_feedback_comment:
			Intent intent = new Intent();
			intent.setClass(HelpContactUsActivity.this, AdviseActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_contactus);
		initHeader("联系我们");
		// Must follow setContentView, otherwise findViewById returns null for the button.
		initViews();
	}

}
