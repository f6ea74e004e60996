/*
 * Switches ForgetActivity's password box between plain and masked text as the toggle changes.
 */
package com.cc.ccfinance.ui.account.input;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

/**
 * 忘记登录密码-改变密码明文、暗文事件监听
 *
 */
class ForgetPasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener
{
	final ForgetActivity owner;

	ForgetPasswordVisibilityListener(final ForgetActivity owner) {this.owner = owner;}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isVisible)
	{
		if (isVisible)
			owner.pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		else
			owner.pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
		// Puts the cursor back at the end of the text, since swapping the transformation method
		// can move it; for "abc123" the selection becomes 6.
		owner.pwdEdit.setSelection(owner.pwdEdit.getText().toString().length());
	}
}
