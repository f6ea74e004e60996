/*
 * Toggles the selected row of FreeWithdrawalActivity. Tapping the selected row clears the
 * selection to -1, tapping another row selects it, and the adapter is then told to redraw.
 */
package com.cc.ccfinance.ui.account;

import android.view.View;
import android.widget.AdapterView;

class FreeWithdrawalItemClickListener implements AdapterView.OnItemClickListener {
	final FreeWithdrawalActivity activity;

	FreeWithdrawalItemClickListener(FreeWithdrawalActivity fw) {
		this.activity = fw;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View convertView,
			int position, long id) {
		// the list has a header row, so positions are shifted by one
		int index = position - 1;
		// For example, position 3 gives index 2; a second tap on the same row resets the selection
		// to -1.
		if (this.activity.selectedPosition == index) {
			this.activity.selectedPosition = -1;
		} else {
			this.activity.selectedPosition = index;
		}
		this.activity.adapter.notifyDataSetChanged();
	}

}
