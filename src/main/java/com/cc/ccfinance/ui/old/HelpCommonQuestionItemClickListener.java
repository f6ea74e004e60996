/*
 * Opens the URL of the tapped common question in a browser page titled 常见问题.
 */
package com.cc.ccfinance.ui.old;

import android.view.View;
import android.widget.AdapterView;

import com.cc.ccfinance.entity.HelpCommonBean;
import com.fendafen.lib.utils.AppIntentUtils;

class HelpCommonQuestionItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	final private HelpCommonQuestionActivity activity;

	HelpCommonQuestionItemClickListener(final HelpCommonQuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		// Positions are one ahead of the adapter's items, so position 1 maps to item 0.
		final HelpCommonBean bean = activity.adapter.getItems().get(position - 1);
		AppIntentUtils.openBrowser(activity, bean.getUrl(), "常见问题");
	}
}
