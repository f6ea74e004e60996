/*
 * Opens a product-help page for the tapped row, using the activity's keys entry as the URL and its
 * titles entry as the title, both at the raw position.
 */
package com.cc.ccfinance.ui.old;

import android.view.View;
import android.widget.AdapterView;

import com.fendafen.lib.utils.AppIntentUtils;

class HelpProductItemClickListener implements AdapterView.OnItemClickListener {

	final private HelpProductActivity activity;

	HelpProductItemClickListener(final HelpProductActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		AppIntentUtils.openBrowser(activity, activity.keys[position], activity.titles[position]);
	}
}
