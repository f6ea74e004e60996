package com.cc.ccfinance.ui.home;

import android.content.Intent;
import android.view.View;

import com.cc.ccfinance.ui.account.FreeWithdrawalActivity;
import com.cc.ccfinance.ui.account.JiaxiListActivity;
import com.cc.ccfinance.ui.account.RebateListActivity;

class FooterClickListener implements View.OnClickListener {
	final BonusFragment owner;

	FooterClickListener(BonusFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Intent in = null;
		if (owner.type == 0) {
			in = new Intent(owner.context, RebateListActivity.class);
			owner.startActivity(in);
		} else if (owner.type == 1) {
			in = new Intent(owner.context, FreeWithdrawalActivity.class);
			owner.startActivity(in);
		} else if (owner.type == 2) {
			in = new Intent(owner.context, JiaxiListActivity.class);
			owner.startActivity(in);
		}

	}
}
