/*
 * On tap, starts a new JiaxiListActivity carrying the boolean extra usered = true; the current
 * list and its state are left unchanged.
 */
package com.cc.ccfinance.ui.account;

import android.content.Intent;
import android.view.View;

class JiaxiReloadClickListener implements View.OnClickListener {

	final JiaxiListActivity activity;
	
	JiaxiReloadClickListener(JiaxiListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(android.view.View view) {
		activity.startActivity(new Intent(
				activity.context, JiaxiListActivity.class).putExtra("usered", true));
	}
}
