/*
 * Fills one purchase-record row in ProjectDetailsPratActivity's list with three values: the
 * money-formatted amount, the mobile number as received, and the minute-formatted date. The three
 * TextViews are looked up once, when firstTime is true, and cached in a BuyRecordViewHolder on the
 * view's tag. Later bindings of the same recycled view read them back from the tag.
 */
package com.cc.ccfinance.ui.old;

import android.view.View;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.entity.BuyRecordBean;
import com.cc.ccfinance.utils.NumberUtils;
import com.fendafen.lib.utils.GenericAdapter;

import java.util.List;

class BuyRecordItemRenderer implements GenericAdapter.ItemBinder<BuyRecordBean> {
    final ProjectDetailsPratActivity activity;

    BuyRecordItemRenderer(ProjectDetailsPratActivity _activity) {
        activity = _activity;
    }

    @Override
    public void bindView(View view, List<BuyRecordBean> items, int position, boolean firstTime) {
        ProjectDetailsPratActivity.BuyRecordViewHolder viewHolder;
        // firstTime decides whether the view is fresh. The else branch casts the tag without a
        // check, so a reused view must have passed through the first branch before.
        if (firstTime) {
            viewHolder = activity.new BuyRecordViewHolder();
            viewHolder.amountText = (TextView) view.findViewById(R.id.left_top);
            viewHolder.mobileText = (TextView) view.findViewById(R.id.left_bottom);
            viewHolder.dateText = (TextView) view.findViewById(R.id.right_bottom);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ProjectDetailsPratActivity.BuyRecordViewHolder) view.getTag();
        }
        BuyRecordBean bean = items.get(position);
        // Amount and date go through NumberUtils formatting; the mobile number is displayed
        // unchanged.
        viewHolder.amountText.setText(NumberUtils.formatMoney(bean.getAmount()));
        viewHolder.mobileText.setText(bean.getMobile());
        viewHolder.dateText.setText(NumberUtils.formatMinute(bean.getDate()));
    }
}
