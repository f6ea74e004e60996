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
    public void onGatewayChecked(GatewayListBean paramGatewayListBean) {
        // A null response or a nonzero errcode leaves the limit text as it was.
        if ((paramGatewayListBean == null) || (paramGatewayListBean.getErrcode() != 0)) {
            return;
        }
        List<GatewayBean> localList = paramGatewayListBean.getGateway();
        // d1 holds the highest daily limit and d2 the highest single limit. Both start at 0, so a
        // list that is empty or fully disabled shows zero limits.
        double d1 = 0.0D;
        double d2 = 0.0D;
        if ((localList != null) && (localList.size() > 0)) {
            // highest single and daily limit among the enabled gateways
            for (int i = 0; i < localList.size(); i++) {
                GatewayBean localGatewayBean = localList.get(i);
                if (!localGatewayBean.isEnable())
                    continue;

                // Takes each maximum separately. Single limits of 5000 and 20000 with daily limits
                // of 50000 and 10000 give d2 = 20000 and d1 = 50000.
                double d3 = NumberUtils.parseDoubleSafe(localGatewayBean.getSinglelimit());
                double d4 = NumberUtils.parseDoubleSafe(localGatewayBean.getDaylimit());
                if (d3 > d2)
                    d2 = d3;

                if (d4 > d1)
                    d1 = d4;
            }
        }
        // Both values start at 0 and only rise, so this condition always holds.
        if ((d2 >= 0.0D) && (d1 >= 0.0D)) {
            this.activity.limitText.setText("限额：单笔限额" + this.activity.formatAmount(d2) + "，每日限额"
                    + this.activity.formatAmount(d1));
        }
    }
}
