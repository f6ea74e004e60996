/*
 * Opens BackPlanDetailActivity for the plan row this listener was created with. It passes that
 * CreditorPlanBean as the "bean" extra and starts the screen through the binder's activity.
 */
package com.cc.ccfinance.ui.product;

import android.content.Intent;
import android.view.View;

import com.cc.ccfinance.entity.CreditorPlanBean;
import com.cc.ccfinance.ui.account.BackPlanDetailActivity;

class CreditorPlanClickListener implements View.OnClickListener {
	final CreditorPlanViewBinder binder;
	final CreditorPlanBean bean;
	
	CreditorPlanClickListener(CreditorPlanViewBinder binder, CreditorPlanBean bean) {
		this.binder = binder;
		this.bean = bean;
	}
	
	@Override
	public void onClick(View v) {
		binder.activity.startActivity(new Intent(binder.activity.context, BackPlanDetailActivity.class).putExtra("bean", bean));
	}

}
