package com.cc.ccfinance.ui.account;

import com.cc.ccfinance.asynctask.ReqGatewayAsyncTask;
import com.cc.ccfinance.entity.GatewayBean;
import com.cc.ccfinance.entity.GatewayListBean;
import com.cc.ccfinance.utils.NumberUtils;

import java.util.List;

/**
 * Shows the highest single-payment and daily limits among the enabled payment gateways.
 */
class GatewayLimitCallback implements ReqGatewayAsyncTask.GatewayCallback {

    final AuthInfoActivity activity;

    GatewayLimitCallback(AuthInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGatewayChecked(GatewayListBean bean) {
        // A null response or a nonzero errcode leaves the limit text as it was.
        if ((bean == null) || (bean.getErrcode() != 0)) {
            return;
        }
        List<GatewayBean> gateways = bean.getGateway();
        // Both maximums start at 0, so a list that is empty or fully disabled shows zero limits.
        double maxDayLimit = 0.0D;
        double maxSingleLimit = 0.0D;
        if ((gateways != null) && (gateways.size() > 0)) {
            // highest single and daily limit among the enabled gateways
            for (int i = 0; i < gateways.size(); i++) {
                GatewayBean gateway = gateways.get(i);
                if (!gateway.isEnable())
                    continue;

                // Takes each maximum separately. Single limits of 5000 and 20000 with daily limits
                // of 50000 and 10000 give maxSingleLimit = 20000 and maxDayLimit = 50000.
                double singleLimit = NumberUtils.parseDoubleSafe(gateway.getSinglelimit());
                double dayLimit = NumberUtils.parseDoubleSafe(gateway.getDaylimit());
                if (singleLimit > maxSingleLimit)
                    maxSingleLimit = singleLimit;

                if (dayLimit > maxDayLimit)
                    maxDayLimit = dayLimit;
            }
        }
        // Both values start at 0 and only rise, so this condition always holds.
        if ((maxSingleLimit >= 0.0D) && (maxDayLimit >= 0.0D)) {
            this.activity.limitText.setText("限额：单笔限额" + this.activity.formatAmount(maxSingleLimit) + "，每日限额"
                    + this.activity.formatAmount(maxDayLimit));
        }
    }
}
