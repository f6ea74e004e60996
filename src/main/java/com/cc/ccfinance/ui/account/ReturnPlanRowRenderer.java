/*
 * Binds one row of a return plan table: the date formatted by NumberUtils, then principal,
 * interest and status text. Rows alternate white and light gray backgrounds by position. Status
 * "2" is drawn orange, and other states go back to the status view's original colors, captured
 * when a row is first built.
 */
package com.cc.ccfinance.ui.account;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.entity.CreditorPlanBean;
import com.cc.ccfinance.utils.NumberUtils;
import com.fendafen.lib.utils.GenericAdapter;

import java.util.List;

class ReturnPlanRowRenderer implements GenericAdapter.ItemBinder<CreditorPlanBean> {
    final ReturnPlanActivity activity;
    /**
     * Colors of the status text, captured again each time a fresh row is built and used to undo
     * the orange on a recycled row.
     */
    private ColorStateList defaultStatusColors;

    ReturnPlanRowRenderer(ReturnPlanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void bindView(View rowView, List<CreditorPlanBean> list, int position, boolean recreate) {
        ReturnPlanActivity.ReturnPlanItemHolder vh;
        if (recreate) {
            vh = activity.new ReturnPlanItemHolder();
            vh.dateView = (TextView) rowView.findViewById(R.id.plantime_txt);
            vh.principalView = (TextView) rowView.findViewById(R.id.principal_txt);
            vh.interestView = (TextView) rowView.findViewById(R.id.interest_txt);
            vh.statusView = (TextView) rowView.findViewById(R.id.state_txt);
            // Read before any setTextColor call, so it holds the layout's own colors.
            defaultStatusColors = vh.statusView.getTextColors();
            vh.root = (LinearLayout) rowView.findViewById(R.id.item_layout);
            rowView.setTag(vh);
        } else {
            vh = (ReturnPlanActivity.ReturnPlanItemHolder) rowView.getTag();
        }
        CreditorPlanBean entry = list.get(position);

        vh.dateView.setText(NumberUtils.formatDate(entry.getPlandate()));
        vh.principalView.setText(entry.getPrincipal());
        vh.interestView.setText(entry.getInterest());
        vh.statusView.setText(entry.getStateN());
        // Alternate row backgrounds
        if (position % 2 == 0) {
            vh.root.setBackgroundResource(R.color.bg_white);
        } else {
            vh.root.setBackgroundResource(R.color.bg_light_gray);
        }
        if ("2".equals(entry.getState())) {
            vh.statusView.setTextColor(activity.getResources().getColor(R.color.text_orange));
        } else if (defaultStatusColors != null) {
            vh.statusView.setTextColor(defaultStatusColors);
        }
    }
}
