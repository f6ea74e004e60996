/*
 * Handles the gateway list reply: it creates the pay method adapter on first use, replaces its
 * items with the returned gateways when the reply succeeds with more than one, picks a default,
 * then refreshes the list and ends the pull-to-refresh state.
 */
package com.cc.ccfinance.ui.account.input;

import com.cc.ccfinance.asynctask.ReqGatewayAsyncTask;
import com.cc.ccfinance.entity.GatewayListBean;

class GatewayListCallback implements ReqGatewayAsyncTask.GatewayCallback {
    final RechargeMonetaryActivity activity;

    GatewayListCallback(RechargeMonetaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGatewayChecked(GatewayListBean bean) {
        // The adapter is built here so the notify call below has one to work on, even when the
        // reply is null or an error.
        if (activity.payMethodAdapter == null) {
            activity.setupPayMethodAdapter();
        }
        if (bean != null && bean.getErrcode() == 0) {
            activity.gateways = bean.getGateway();//记录当前选中的支持哪些支付方式
            if (activity.gateways != null && 1 < activity.gateways.size()) {
                //仅有一种支付方式时不更新列表
                activity.payMethodAdapter.getItems().clear();//清空当前适配器数据
                activity.payMethodAdapter.getItems().addAll(activity.gateways);//存入新的数据
                activity.selectDefaultGateway(activity.gateways);//选定默认支付方式
            }
        }

        // 更新适配器，并隐藏刷新状态
        activity.payMethodAdapter.notifyDataSetChanged();
        // Reached on every reply, success or failure, so the refresh indicator is cleared either
        // way.
        activity.listView.onRefreshComplete();
    }
}
