/*
 * Switches the login screen's password field between plain and masked text when a check box
 * toggles, then puts the cursor at the end of the text.
 */
package com.cc.ccfinance.ui.account.input;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    final LoginAndRegisterActivity activity;

    PasswordVisibilityListener(LoginAndRegisterActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            activity.passwordEditText
                    .setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
        } else {
            activity.passwordEditText
                    .setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
        }
        // Changing the transformation method can move the cursor, so it is placed after the last
        // character; for "abc" that is position 3.
        activity.passwordEditText
                .setSelection(activity.passwordEditText.getText()
                        .toString().length());
    }
}
