/*
 * Copies each checked-state change of the agreement box into ForgetActivity.agreed, keeping that
 * flag in step with the box.
 */
package com.cc.ccfinance.ui.account.input;

import android.widget.CompoundButton;

/**
 * 忘记登录密码-勾选状态监听
 *
 */
class ForgetPasswordCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final ForgetActivity owner;

	ForgetPasswordCheckListener(final ForgetActivity owner) {this.owner = owner;}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean hasChecked)
	{
		owner.agreed = hasChecked;
	}
}
