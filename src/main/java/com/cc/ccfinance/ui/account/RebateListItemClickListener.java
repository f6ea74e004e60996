package com.cc.ccfinance.ui.account;

import android.view.View;
import android.widget.AdapterView;

/**
 * Tracks one selected row index, where -1 means none.
 */
class RebateListItemClickListener implements AdapterView.OnItemClickListener {
    final RebateListActivity activity;

    RebateListItemClickListener(RebateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
        // Position is offset by one for the list header; clicking the selected row again deselects it
        if (activity.selectedType == position - 1) {
            activity.selectedType = -1;
        } else {
            activity.selectedType = position - 1;
        }
        // Rebinding redraws the rows with the new selectedType.
        activity.adapter.notifyDataSetChanged();
    }
}
