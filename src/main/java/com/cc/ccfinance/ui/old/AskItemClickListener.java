/*
 * Opens the URL of the tapped question-and-answer item in a browser page titled 理财问答.
 */
package com.cc.ccfinance.ui.old;

import android.view.View;
import android.widget.AdapterView;

import com.cc.ccfinance.entity.HelpCommonBean;
import com.fendafen.lib.utils.AppIntentUtils;

class AskItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	final AskActivity activity;

	AskItemClickListener(final AskActivity activity){
		this.activity = activity;
	}

	@Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		// List positions run one ahead of the adapter's items, so tapping position 1 opens item 0.
		final HelpCommonBean bean = activity.adapter.getItems().get(position - 1);
		AppIntentUtils.openBrowser(activity, bean.getUrl(), "理财问答");
	}
}
