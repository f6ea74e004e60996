/*
 * Starts a second RebateListActivity with the boolean extra "usered" set to true, leaving the
 * current list on the back stack.
 */
package com.cc.ccfinance.ui.account;

import android.content.Intent;
import android.view.View;

class RebateListUsedClickListener implements View.OnClickListener {
    final RebateListActivity activity;

    RebateListUsedClickListener(RebateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.startActivity(new Intent(activity.context,
                RebateListActivity.class).putExtra("usered", true));
    }
}
