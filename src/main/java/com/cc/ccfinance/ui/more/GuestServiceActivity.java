/*
 * Shows the customer service screen with a white title bar. Tapping the feedback text is handled
 * by an AdviseClickListener built with this activity.
 */
package com.cc.ccfinance.ui.more;

import android.os.Bundle;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.ui.base.InitHeaderActivity;

public class GuestServiceActivity extends InitHeaderActivity {
	private TextView feedbackText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guest_service);
		initViews();
	}

	private void initViews() {
		initWhiteHeader("客户服务");
		feedbackText = (TextView)findViewById(R.id.feedback_txt);
		feedbackText.setOnClickListener(new AdviseClickListener(this));
	}
}
