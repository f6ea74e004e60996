package com.cc.ccfinance.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Hands the chosen values, names and categoryCount back to the caller, then closes. setResult only
 * returns the intent; it does not start SetttingAutoPurActivity.
 */
class ProductTypeConfirmClickListener implements View.OnClickListener {
    final ProductTypeActivity activity;

    ProductTypeConfirmClickListener(ProductTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        Intent intent = new Intent(activity.context, SetttingAutoPurActivity.class);
        intent.putStringArrayListExtra("typeVal", activity.selectedKeys);
        intent.putStringArrayListExtra("typeName", activity.selectedNames);
        intent.putExtra("typesize", activity.categoryCount);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
