package com.cc.ccfinance.ui.account;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item click listener for WonderfulActivity that ignores every click.
 */
class WonderfulItemClickListener implements AdapterView.OnItemClickListener {

    final WonderfulActivity activity;

    WonderfulItemClickListener(WonderfulActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }
}
