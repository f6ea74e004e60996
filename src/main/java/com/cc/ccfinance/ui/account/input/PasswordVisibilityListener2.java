/*
 * Toggles the login screen's new password field between plain and masked text as a checkbox
 * changes.
 */
package com.cc.ccfinance.ui.account.input;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

class PasswordVisibilityListener2 implements CompoundButton.OnCheckedChangeListener {
    final LoginAndRegisterActivity activity;

    PasswordVisibilityListener2(LoginAndRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {//选择状态 显示明文--设置为可见的密码
            activity.newPasswordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {//未选中状态 隐藏密码
            activity.newPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Puts the cursor after the last character again so typing continues at the end; for an
        // 8-character password it goes to position 8.
        activity.newPasswordEditText.setSelection(activity.newPasswordEditText.getText().toString().length());
    }
}
