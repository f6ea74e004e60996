/*
 * Handles a tap on an option in the select dialog: it records the choice, reports it with its
 * text, then closes the dialog.
 */
package com.cc.ccfinance.widget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fendafen.lib.utils.GenericAdapter;

class SelectItemClickListener implements AdapterView.OnItemClickListener {

    final SelectDialog dialog;
    final ListView listView;

    SelectItemClickListener(SelectDialog dialog, ListView listView) {
        this.dialog = dialog;
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The index is stored before onSelect runs, so the callback and any later bind see the new
        // choice.
        dialog.selectedIndex = position;
        dialog.onSelect(position, (String)((GenericAdapter)listView.getAdapter()).getItem(position));
        dialog.dismiss();
    }
}
