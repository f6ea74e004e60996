/*
 * Opens the activity's share flow with a fixed label, the project title and a link ending in the
 * project id. CCApp.debugMode picks the test or production base address for the link.
 */
package com.cc.ccfinance.ui.product;

import android.view.View;

import com.cc.ccfinance.ui.CCApp;

class ShareClickListener implements View.OnClickListener {
	
	final ProductDetailActivity.LoadDetailTask taskOwner;
	
	ShareClickListener(ProductDetailActivity.LoadDetailTask taskOwner) {
		this.taskOwner = taskOwner;
	}
	
	@Override
	public void onClick(View view) {
		String prefix = CCApp.debugMode ? "http://test.finance.example:8083/debt/" : "https://www.finance.example/debt/";
		taskOwner.activity.openShare("示例钱包", taskOwner.activity.projectBean.getTitle(), prefix + taskOwner.activity.projectBean.getId());
	}
}
