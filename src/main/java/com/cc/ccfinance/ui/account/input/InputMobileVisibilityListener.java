/*
 * Switches InputNewMobileActivity's new-password box between plain and masked text as the toggle
 * changes.
 */
package com.cc.ccfinance.ui.account.input;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

/**
 * 修改手机-显示密码切换事件
 *
 */
class InputMobileVisibilityListener implements CompoundButton.OnCheckedChangeListener
{
	final InputNewMobileActivity owner;

	InputMobileVisibilityListener(final InputNewMobileActivity owner) {this.owner = owner;}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isVisible)
	{
		if (isVisible)
			owner.newPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		else
			owner.newPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
		// Puts the cursor back at the end of the text, since swapping the transformation method
		// can move it; for "abc123" the selection becomes 6.
		owner.newPasswordEdit.setSelection(owner.newPasswordEdit.getText().toString().length());
	}
}
