package com.cc.ccfinance.ui.account;

import android.content.Intent;
import android.view.View;

/**
 * Opens SetttingAutoPurActivity when the view is clicked, so the user can set up automatic
 * purchase.
 */
class AutoPurOpenClickListener implements View.OnClickListener {

    final AutoPurchaseActivity activity;

    AutoPurOpenClickListener(AutoPurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View paramView) {
        // Request code 1 is what AutoPurchaseActivity receives back in onActivityResult when the
        // settings screen returns.
        activity.startActivityForResult(new Intent(this.activity.context,
                SetttingAutoPurActivity.class), 1);
    }
}
