package com.cc.ccfinance.ui.account;

import android.view.View;

class CreditShareClickListener implements View.OnClickListener {

    /**
     * Activity.
     */
    final CreditActivity activity;

    /**
     * Constructor.
     *
     * @param activity
     */
    CreditShareClickListener(CreditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Sharing is skipped while the static shareBridge is null. The share fields are read at
        // click time.
        if (CreditActivity.shareBridge != null) {
            CreditActivity.shareBridge.shareContent(activity.webView, activity.shareLink, activity.shareImageUrl,
                    activity.shareTitle, activity.shareContent);
        }
    }
}
