/*
 * Toggles the activity's pendingPage on an item tap and redraws the coupon list; the stored index
 * is pos - 1, so tapping pos 3 sets 2 and tapping it again resets it to -1.
 */
package com.cc.ccfinance.ui.account;

import android.view.View;
import android.widget.AdapterView;

class JiaxiItemClickListener implements AdapterView.OnItemClickListener {

	final JiaxiListActivity activity;
	
	JiaxiItemClickListener(JiaxiListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos,
			long id) {
		if (activity.pendingPage == pos - 1) {
			activity.pendingPage = -1;
		} else {
			activity.pendingPage = pos - 1;
		}
		activity.couponAdapter.notifyDataSetChanged();
	}

}
