package com.cc.ccfinance.ui.product;

import com.cc.ccfinance.asynctask.RefreshPriceAsnyTask;
import com.cc.ccfinance.entity.RefreshPriceBean;
import com.cc.ccfinance.utils.AppLogger;

/**
 * Callback invoked when {@link RefreshPriceAsnyTask} completes a refresh.
 */
class BuyRefreshCallback implements RefreshPriceAsnyTask.PriceCallback {

	final BuyActivity activity;

	BuyRefreshCallback(BuyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPriceRefreshed(RefreshPriceBean refreshBean) {
		// Any exception from the setters or from refreshLimits is caught and only logged, so no
		// error reaches the user.
		try {
			// Copy the refreshed inbox values onto the project detail.
			activity.projectDetail.setInbox(refreshBean.getInbox());
			activity.projectDetail.setInboxtmp(refreshBean.getInboxtmp());

			// Runs after both inbox fields are set, so the limits are recomputed from the
			// refreshed values.
			activity.refreshLimits();

		} catch (Exception e) {
			AppLogger.print("数据类型错误");
		}
	}
}
