/*
 * Copies each checked-state change of the agreement box into ForgetPayforActivity.agreed, keeping
 * that flag in step with the box.
 */
package com.cc.ccfinance.ui.account.input;

import android.widget.CompoundButton;

/**
 * 忘记交易密码-勾选状态监听
 *
 */
class ForgetPayforCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final ForgetPayforActivity owner;

	ForgetPayforCheckListener(final ForgetPayforActivity owner) {this.owner = owner;}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean hasChecked)
	{
		owner.agreed = hasChecked;
	}
}
