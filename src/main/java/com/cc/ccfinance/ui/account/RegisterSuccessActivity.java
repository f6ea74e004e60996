/*
 * Shows the registration-success screen, swapping the header's back icon for a cancel icon and
 * passing the next button's clicks to a listener that receives this activity.
 */
package com.cc.ccfinance.ui.account;

import android.os.Bundle;
import android.widget.Button;

import com.cc.ccfinance.R;
import com.cc.ccfinance.ui.base.InitHeaderActivity;

public class RegisterSuccessActivity extends InitHeaderActivity {

	private Button nextButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_register_success);
		initHeader("恭喜您,注册成功!");
		initViews();
	}

	private void initViews() {

		backButton.setImageResource(R.drawable.cancelimg);
		nextButton = (Button) findViewById(R.id.next_button);
		nextButton.setOnClickListener(new RegisterSuccessDoneClickListener(this));

	}
}
