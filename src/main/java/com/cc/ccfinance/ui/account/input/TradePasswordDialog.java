/*
 * Trade password prompt for the recharge screen. An entered value is stored in pendingParam, where
 * RechargeParamsBuilder reads it as tradepwd, and a RechargeAsyncTask starts once it has at least
 * six characters. Forget password opens ForgetPayforActivity, and cancel closes the screen's
 * passwordDialog.
 */
package com.cc.ccfinance.ui.account.input;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Window;

import com.cc.ccfinance.R;
import com.cc.ccfinance.utils.ToastUtil;
import com.cc.ccfinance.view.InputDialog;

class TradePasswordDialog extends InputDialog {
    final RechargeMonetaryActivity activity;

    TradePasswordDialog(RechargeMonetaryActivity activity, Context context,
                        String title, String message, String hint) {
        super(context, title, message, hint);
        this.activity = activity;
    }

    @Override
    protected void onForgetPassword() {
        activity.startActivity(new Intent(activity.context, ForgetPayforActivity.class));
    }

    @Override
    public void onCancel() {
        // Cancel
        activity.passwordDialog.cancel();
    }

    @Override
    public void configureWindow(Window window) {
        // Ignore
    }

    @Override
    public void onPasswordEntered(String inputValue) {
        // OK
        activity.pendingParam = inputValue;
        // The value is stored before it is checked, so a rejected entry still replaces
        // pendingParam.
        if (TextUtils.isEmpty(activity.pendingParam)) {
            ToastUtil.show(getContext(), "密码不能为空");
        } else if (activity.pendingParam.length() < 6) {
            ToastUtil.show(activity.context, "交易密码长度为6-20位");
        } else {
            activity.new RechargeAsyncTask(activity.context, true, true, R.string.string_loading_hard).execute();
        }
    }
}
