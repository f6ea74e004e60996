/*
 * Updates SettingMainActivity's account section when user info is loaded. The three outcomes
 * depend on the static UserInfo flags: not verified, verified without a bank card, or fully set
 * up. Only the last shows the masked phone number, real name, ID card number and bank card entry.
 */
package com.cc.ccfinance.ui.account;

import android.text.TextUtils;
import android.view.View;

import com.cc.ccfinance.asynctask.GetInfoAsyncTask;
import com.cc.ccfinance.entity.UserFinanceBean;
import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.SharePrefsUtil;
import com.cc.ccfinance.utils.ToastUtil;

class SettingUserInfoCallback implements GetInfoAsyncTask.UserInfoCallback {

    final SettingMainActivity activity;

    SettingUserInfoCallback(SettingMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserInfoLoaded(final UserFinanceBean bean) {
        // Verification is checked before card binding, so an unverified user sees "我要认证" whatever
        // the card flag says. The loaded bean is not read.
        if (!UserInfo.isDegree()) {
            // 未认证
            activity.authTipText.setText("我要认证");
            activity.authFlagImage.setVisibility(View.VISIBLE);
        } else if (!UserInfo.isBindCard()) {
            // 已认证 银行卡未绑定
            activity.authTipText.setText("添加银行卡");
            activity.authFlagImage.setVisibility(View.VISIBLE);
        } else {
            activity.authTipText.setVisibility(View.INVISIBLE);
            activity.authFlagImage.setVisibility(View.INVISIBLE);
            activity.phoneLayout.setVisibility(View.VISIBLE);
            activity.identifyLayout.setVisibility(View.VISIBLE);

            String mobile = (String) SharePrefsUtil.get(activity.context, "mobile", "");
            // Only an 11-character number is masked, keeping the first three and last four
            // characters: "12345678901" shows as "123****8901". Any other stored value, including
            // the empty default, shows the not-logged-in toast instead.
            if (!TextUtils.isEmpty(mobile) && 11 == mobile.length()) {
                activity.phoneText.setText(mobile.substring(0, 3) + "****" + mobile.substring(7, 11));
            } else
                ToastUtil.show("没有登录");

            activity.realnameText.setText(UserInfo.realname);
            activity.idcardText.setText(UserInfo.idcard);
            activity.nameText.setText("银行卡管理");
            activity.authFlagImage.setVisibility(View.INVISIBLE);
        }
    }
}
