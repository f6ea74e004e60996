/*
 * Opens a safety-help page for the tapped row, taking the URL from the activity's keys and the
 * title from its titles at the same position, with no offset.
 */
package com.cc.ccfinance.ui.old;

import android.view.View;
import android.widget.AdapterView;

import com.fendafen.lib.utils.AppIntentUtils;

class HelpSafeItemClickListener implements AdapterView.OnItemClickListener {

	final private HelpSafeActivity activity;

	HelpSafeItemClickListener(final HelpSafeActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		AppIntentUtils.openBrowser(activity, activity.keys[position], activity.titles[position]);
	}
}
