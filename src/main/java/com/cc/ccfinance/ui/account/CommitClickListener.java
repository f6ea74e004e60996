/*
 * Click handler that ends CommitActivity with RESULT_OK and no result data, so the caller's
 * onActivityResult sees success with a null Intent.
 */
package com.cc.ccfinance.ui.account;

import android.app.Activity;
import android.view.View;

class CommitClickListener implements View.OnClickListener {

    /**
     * Parent.
     */
    final CommitActivity activity;

    /**
     * Constructor.
     *
     * @param activity
     */
    CommitClickListener(CommitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
