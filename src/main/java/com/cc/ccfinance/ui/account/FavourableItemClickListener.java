/*
 * Implements the item click handler for FavourableActivity's list; onItemClick has an empty body,
 * so item taps do nothing here.
 */
package com.cc.ccfinance.ui.account;

import android.view.View;
import android.widget.AdapterView;

class FavourableItemClickListener implements AdapterView.OnItemClickListener {
    final FavourableActivity activity;

    FavourableItemClickListener(FavourableActivity ft) {
        this.activity = ft;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
