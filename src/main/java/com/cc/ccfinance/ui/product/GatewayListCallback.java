package com.cc.ccfinance.ui.product;

import com.cc.ccfinance.asynctask.ReqGatewayAsyncTask;
import com.cc.ccfinance.entity.GatewayListBean;

/**
 * Callback for the {@link ReqGatewayAsyncTask}: creates the gateway adapter if needed and
 * refreshes the list.
 */
class GatewayListCallback implements ReqGatewayAsyncTask.GatewayCallback {

	final ConfirmBuyActivity activity;

	GatewayListCallback(ConfirmBuyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGatewayChecked(GatewayListBean bean) {
		// The adapter is created lazily, so the notify below never sees null.
		if (activity.gatewayAdapter == null) {
			activity.initGatewayAdapter();
		}

		if (bean != null && bean.getErrcode() == 0) {
			activity.gateways = bean.getGateway();
			// A list with fewer than two gateways leaves the current items untouched.
			if (activity.gateways != null && 1 < activity.gateways.size()) {
				// Clear previously showed data.
				activity.gatewayAdapter.getItems().clear();
				// Sort the gateways.
				activity.selectDefaultGateway(activity.gateways);
				// Add the gateways.
				activity.gatewayAdapter.getItems().addAll(activity.gateways);
			}
		}

		// Runs even for a null bean or a nonzero errcode.
		activity.gatewayAdapter.notifyDataSetChanged();

		activity.listView.onRefreshComplete();

	}
}
