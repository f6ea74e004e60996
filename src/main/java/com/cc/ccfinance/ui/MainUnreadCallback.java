/*
 * Shows the unread-message badge MainActivity.tipImageView3 when the unread count response has
 * errcode 0 and a total above zero. It never hides the badge, so a later zero count leaves it as
 * it was.
 */
package com.cc.ccfinance.ui;

import android.view.View;

import com.cc.ccfinance.asynctask.GetUnreadUsemsgNumAsyncTask;
import com.cc.ccfinance.entity.UsermsgNumBean;
import com.cc.ccfinance.utils.NumberUtils;

class MainUnreadCallback implements GetUnreadUsemsgNumAsyncTask.UnreadCallback {

    final MainActivity activity;

    MainUnreadCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnreadLoaded(UsermsgNumBean data) {

        if (data != null && data.getErrcode() == 0) {
            // Total arrives as a string; for example "3" parses to 3 and shows the badge, while
            // "0" changes nothing.
            if (data.getTotal() != null && NumberUtils.parseInt(data.getTotal()) > 0) {
                MainActivity.tipImageView3.setVisibility(View.VISIBLE);
            }
        }
    }
}
