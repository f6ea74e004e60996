package com.cc.ccfinance.ui.home;

import com.cc.ccfinance.asynctask.GetInfoAsyncTask;
import com.cc.ccfinance.entity.UserFinanceBean;
import com.cc.ccfinance.utils.ToastUtil;

class UserInfoCallback implements GetInfoAsyncTask.UserInfoCallback {
        final AccountFragment owner;

        UserInfoCallback(AccountFragment owner) {
            this.owner = owner;
        }

        /**
         * On success, refreshes the account view. Otherwise a toast suggests pulling down.
         * refreshScrollView.onRefreshComplete() is called in both cases.
         */
        @Override
        public void onUserInfoLoaded(UserFinanceBean result) {
            if (result != null && result.getErrcode() == 0) {
                owner.updateAccountView();
            } else {
                ToastUtil.show(owner.getActivity(), "用户信息更新失败，请尝试下拉刷新");
            }
            owner.refreshScrollView.onRefreshComplete();
        }
    }
