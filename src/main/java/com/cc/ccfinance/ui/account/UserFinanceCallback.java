/*
 * Handles GetInfoAsyncTask's result for IntegrationActivity. A null bean or a nonzero errcode
 * shows a toast asking the user to pull down again; on success, the activity's points total text
 * is set from the static UserInfo.integral.
 */
package com.cc.ccfinance.ui.account;

import com.cc.ccfinance.asynctask.GetInfoAsyncTask;
import com.cc.ccfinance.entity.UserFinanceBean;
import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ToastUtil;

class UserFinanceCallback implements GetInfoAsyncTask.UserInfoCallback {
    final IntegrationActivity activity;

    UserFinanceCallback(IntegrationActivity integrationActivity) {
        this.activity = integrationActivity;
    }

    @Override
    public void onUserInfoLoaded(UserFinanceBean bean) {
        if (bean == null || bean.getErrcode() != 0) {
            ToastUtil.show(this.activity, "用户信息更新失败，请尝试下拉刷新");
        } else {
            // 更新上面的积分总额
            this.activity.integrationText.setText(UserInfo.integral);
        }

    }
}
