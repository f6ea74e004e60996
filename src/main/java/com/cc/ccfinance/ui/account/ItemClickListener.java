/*
 * Returns the tapped bank entry to the caller: the launching Intent is reused as result data with
 * the item in the "str" extra, and the list screen finishes.
 */
package com.cc.ccfinance.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * Activity
     */
    final BankInfoListActivity activity;

    /**
     * Constructor.
     *
     * @param activity
     */
    ItemClickListener(BankInfoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        Intent intent = activity.getIntent();
        // The position indexes filteredItems, so the adapter must be showing that list.
        intent.putExtra("str", (String) activity.filteredItems.get(arg2));
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
