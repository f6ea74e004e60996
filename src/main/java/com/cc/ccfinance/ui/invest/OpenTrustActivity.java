/*
 * Collects a name and ID number for real-name verification and starts OpenTrustTask with this
 * activity each time the submit button is tapped.
 */
package com.cc.ccfinance.ui.invest;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cc.ccfinance.R;
import com.cc.ccfinance.common.base.InitHeaderActivity;

/**
 * 开通实名认证页面
 * 
 * 
 */
public class OpenTrustActivity extends InitHeaderActivity implements
		View.OnClickListener {

	private Button submitButton;

	/**
	 * Package-visible, so classes in this package that are given the activity, such as
	 * OpenTrustTask, can reach the entered values.
	 */
	EditText nameEdit;
	EditText idEdit;

	private void initViews() {
		nameEdit = (EditText) findViewById(R.id.et_name);
		idEdit = (EditText) findViewById(R.id.et_id);
		submitButton = (Button) findViewById(R.id.btn_modify_tradepwd);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Compares by reference against the stored button, whose id in this layout is
		// btn_modify_tradepwd; each tap starts a new task.
		if (v == submitButton) {
			new OpenTrustTask(this, this, true, true, R.string.loading)
					.execute();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_opentrade);
		initHeader("开通实名认证");
		initViews();
	}
}
