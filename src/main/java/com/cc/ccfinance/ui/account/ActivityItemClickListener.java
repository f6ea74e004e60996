package com.cc.ccfinance.ui.account;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.cc.ccfinance.entity.ActivityBean;
import com.cc.ccfinance.utils.AppLogger;
import com.cc.ccfinance.utils.BrowserLauncher;
import com.cc.ccfinance.utils.NumberUtils;
import com.cc.ccfinance.utils.SharePrefsUtil;

class ActivityItemClickListener implements AdapterView.OnItemClickListener {

    final WonderfulActivity activity;

    ActivityItemClickListener(WonderfulActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt,
                            long paramLong) {
        // Data indexes are one lower than list positions, so position 1 maps to data item 0.
        ActivityBean localActivityBean = (ActivityBean) activity.adapter.getItems().get(-1 + paramInt);
        AppLogger.print(localActivityBean.getLink());
        // Items with no link do nothing when clicked.
        if (!TextUtils.isEmpty(localActivityBean.getLink())) {
            // Only the first item saves its timestamp, under savedLatestActivityTime, before the
            // browser opens.
            if (paramInt == 1) {
                long l = NumberUtils.parseLongSafe(localActivityBean.getTimestamp());
                SharePrefsUtil.put(activity.context, "savedLatestActivityTime", Long.valueOf(l));
            }
            BrowserLauncher.openBrowser(activity.context, localActivityBean.getLink(), localActivityBean.getTitle(), true);
        }
    }
}
