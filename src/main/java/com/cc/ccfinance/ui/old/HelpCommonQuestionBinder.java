/*
 * Binds a HelpCommonBean's title into the single text view of a common-question row.
 */
package com.cc.ccfinance.ui.old;

import android.view.View;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.entity.HelpCommonBean;
import com.fendafen.lib.utils.GenericAdapter;

import java.util.List;

class HelpCommonQuestionBinder implements GenericAdapter.ItemBinder<HelpCommonBean> {

	final private HelpCommonQuestionActivity activity;

	HelpCommonQuestionBinder(final HelpCommonQuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void bindView(final View view, final List<HelpCommonBean> authItems, final int position, final boolean reUse) {
		HelpCommonQuestionActivity.TitleHolder holder;
		// With reUse true, item_txt is looked up once and cached in a TitleHolder tag. Otherwise
		// the holder already stored on the view is reused.
		if (reUse) {
			holder = activity.new TitleHolder();
			holder.titleView = (TextView) view.findViewById(R.id.item_txt);
			view.setTag(holder);
		} else {
			holder = (HelpCommonQuestionActivity.TitleHolder) view.getTag();
		}
		final HelpCommonBean bean = authItems.get(position);
		holder.titleView.setText(bean.getTitle());
	}
}
