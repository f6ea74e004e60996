/*
 * Shows a feedback screen with a text field and a submit button, and tapping the button starts a
 * SubmitAdviceTask that is given this activity. The layout must be set before initViews looks up
 * views. The input field is package-private, so classes in this package can reach it.
 */
package com.cc.ccfinance.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.cc.ccfinance.R;
import com.cc.ccfinance.common.base.InitHeaderActivity;

/**
 * 意见反馈界面
 * 
 */
public class AdviseActivity extends InitHeaderActivity implements
		OnClickListener {

	EditText adviceInput;
	private Button submitButton;

	private void initViews() {
		adviceInput = (EditText) findViewById(R.id.advise_edit);
		submitButton = (Button) findViewById(R.id.advise_submit);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == submitButton) {
			new SubmitAdviceTask(this, this, true, true,
					R.string.dialog_message_submit).execute();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_advise);
		initHeader("\u610f\u89c1\u53cd\u9988");
		initViews();
	}

}
