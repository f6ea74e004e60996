package com.cc.ccfinance.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Hands the chosen values, names and selectedSize back to the caller, then closes. setResult only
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
        intent.putStringArrayListExtra("typeVal", activity.selectedValues);
        intent.putStringArrayListExtra("typeName", activity.selectedNames);
        intent.putExtra("typesize", activity.selectedSize);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
