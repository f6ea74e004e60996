/*
 * Handles taps on rows of the activity list in WonderfulActivity. It looks up the tapped item in
 * the adapter, records the timestamp of the first item in shared preferences, and opens the item's
 * link in a browser.
 */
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
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The adapter index is one less than the list position, so position 1 reads item 0.
        // Position 0 would ask for index -1, which List.get rejects with an
        // IndexOutOfBoundsException.
        ActivityBean item = activity.adapter.getItems().get(-1 + position);
        AppLogger.print(item.getLink());
        if (!TextUtils.isEmpty(item.getLink())) {
            // Only a tap on position 1, the first item, saves its timestamp under
            // "savedLatestActivityTime". Items without a link neither save it nor open the
            // browser.
            if (position == 1) {
                long timestamp = NumberUtils.parseLongSafe(item.getTimestamp());
                SharePrefsUtil.put(activity.context, "savedLatestActivityTime", Long.valueOf(timestamp));
            }
            BrowserLauncher.openBrowser(activity.context, item.getLink(), item.getTitle(), true);
        }
    }
}
