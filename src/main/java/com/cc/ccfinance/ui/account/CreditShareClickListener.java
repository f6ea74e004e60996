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
        // Sharing is skipped while the static shareHelper is null. The share fields are read at
        // click time.
        if (CreditActivity.shareHelper != null) {
            CreditActivity.shareHelper.share(activity.webView, activity.shareTitle, activity.shareContent,
                    activity.shareImageUrl, activity.shareLink);
        }
    }
}
