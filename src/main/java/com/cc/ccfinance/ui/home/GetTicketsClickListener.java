package com.cc.ccfinance.ui.home;

import android.content.Intent;
import android.view.View;

import com.cc.ccfinance.ui.account.IntegrationActivity;

class GetTicketsClickListener implements View.OnClickListener {
	final BonusFragment owner;

	GetTicketsClickListener(BonusFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.needRefresh = true;
		Intent t = new Intent(owner.getActivity(),
				IntegrationActivity.class);
		owner.startActivity(t);
	}
}
