/*
 * Opens the page for a tapped About row by reading the fragment's urls and titles at the same
 * position and passing them to BrowserLauncher.openBrowser with false as the last argument.
 */
package com.cc.ccfinance.ui.old;

import android.view.View;
import android.widget.AdapterView;

import com.cc.ccfinance.utils.BrowserLauncher;

class AboutItemClickListener implements AdapterView.OnItemClickListener {

	final private AboutFragment fragment;

	AboutItemClickListener(final AboutFragment fragment){
		this.fragment = fragment;
	}

	@Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        BrowserLauncher.openBrowser(fragment.getActivity(), fragment.urls[position], fragment.titles[position], false);
    }
}
