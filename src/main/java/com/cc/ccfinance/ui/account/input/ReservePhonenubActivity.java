/*
 * Screen that loads the layout for entering the reserved phone number under a header titled with
 * that prompt. Its view setup binds no widgets.
 */
package com.cc.ccfinance.ui.account.input;

import android.os.Bundle;

import com.cc.ccfinance.R;
import com.cc.ccfinance.ui.base.InitHeaderActivity;

public class ReservePhonenubActivity extends InitHeaderActivity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_input_phonenub);
		initHeader("请输入预留手机号");
		initViews();
	}


	/**
	 * 初始化View
	 */
	private void initViews() {
	}


}
