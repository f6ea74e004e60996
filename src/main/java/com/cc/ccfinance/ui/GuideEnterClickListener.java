/*
 * Handles the tap on the guide's enter control: it opens the main screen, then finishes the guide
 * so Back cannot return to it.
 */
package com.cc.ccfinance.ui;

import android.content.Intent;
import android.view.View;

class GuideEnterClickListener implements View.OnClickListener {

    final GuideActivity activity;

    GuideEnterClickListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }
}
