/*
 * Binds each help question row in AskActivity's list. On a view's first binding it finds the title
 * TextView and keeps it in a TitleHolder set as the view's tag. Later bindings of a recycled view
 * read the holder back from the tag, then set the title of the item at that position.
 */
package com.cc.ccfinance.ui.old;

import android.view.View;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.entity.HelpCommonBean;
import com.fendafen.lib.utils.GenericAdapter;

import java.util.List;

/**
 * 帮助问答
 */
class AskItemRenderer implements GenericAdapter.ItemBinder<HelpCommonBean> {
    final AskActivity activity;

    AskItemRenderer(AskActivity _activity) {
        activity = _activity;
    }

    @Override
    public void bindView(View view, List<HelpCommonBean> items, int position, boolean pagerChanged) {
        AskActivity.TitleHolder viewHolder;
        if (pagerChanged) {
            // TitleHolder is an inner class of AskActivity, so it has to be created through the
            // activity instance.
            viewHolder = activity.new TitleHolder();
            viewHolder.titleView = (TextView) view.findViewById(R.id.item_txt);
            view.setTag(viewHolder);
        } else {
            // A recycled view must already carry a holder from an earlier first-time binding,
            // because the tag is cast without a check.
            viewHolder = (AskActivity.TitleHolder) view.getTag();
        }
        HelpCommonBean bean = items.get(position);
        viewHolder.titleView.setText(bean.getTitle());
    }
}
