/*
 * Shows a tips page whose apply button is handled by a ModifyMobileTipsClickListener bound to this
 * activity; ModifyActivity opens it under request code 3 when the user picks the other
 * verification way.
 */
package com.cc.ccfinance.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.cc.ccfinance.R;
import com.cc.ccfinance.ui.base.InitHeaderActivity;

public class ModifyMobileTipsActivity extends InitHeaderActivity {
	private Button applyButton; // 申请按钮
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_modify_tips);
		
		initWhiteHeader("温馨提示");
		initViews();
	}
	
	private void initViews() {
		applyButton = (Button) this.findViewById(R.id.apply_btn);
		applyButton.setOnClickListener(new ModifyMobileTipsClickListener(this));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK from a screen started here is passed back, so ModifyActivity also closes.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}
	
}
