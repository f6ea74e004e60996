/*
 * Binds one row of ProjectDebtPlanActivity's repayment plan list. It shows the amount followed by
 * 元, the plan date and a status label, and it colours the dot icon, status background and divider
 * according to whether the plan's state is "1". On first binding, six views are cached in a
 * PlanViewHolder on the view's tag. Every binding attaches a fresh click listener to the row
 * container, which opens that plan's detail screen.
 */
package com.cc.ccfinance.ui.old;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.entity.CreditorPlanBean;
import com.cc.ccfinance.utils.NumberUtils;
import com.fendafen.lib.utils.GenericAdapter;

import java.util.List;

/**
 * 还款计划渲染器
 */
class DebtPlanItemRenderer implements GenericAdapter.ItemBinder<CreditorPlanBean> {
    final ProjectDebtPlanActivity activity;

    DebtPlanItemRenderer(ProjectDebtPlanActivity _activity) {
        activity = _activity;
    }

    @Override
    public void bindView(View view, final List<CreditorPlanBean> items, int position, boolean firstTime) {
        ProjectDebtPlanActivity.PlanViewHolder viewHolder;
        if (firstTime) {
            viewHolder = activity.new PlanViewHolder();
            viewHolder.titleText = (TextView) view.findViewById(R.id.textView_amount);
            viewHolder.statusText = (TextView) view.findViewById(R.id.textView_state);
            viewHolder.subtitleText = (TextView) view.findViewById(R.id.textView_time);
            viewHolder.container = (LinearLayout) view.findViewById(R.id.layout_bg);
            viewHolder.iconView = (ImageView) view.findViewById(R.id.dian_imageview);
            viewHolder.divider = view.findViewById(R.id.line_view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ProjectDebtPlanActivity.PlanViewHolder) view.getTag();
        }
        final CreditorPlanBean bean = items.get(position);
        // NumberUtils.formatMoney formats the amount and the currency suffix is appended to the
        // result.
        viewHolder.titleText.setText(NumberUtils.formatMoney(bean.getAmount()) + "元");
        viewHolder.subtitleText.setText(NumberUtils.formatMinute(bean.getPlandate()));
        // The listener is replaced on each bind, so a recycled row always opens the plan it
        // currently shows, not one it displayed earlier.
        viewHolder.container.setOnClickListener(new DebtPlanItemClickListener(this, bean));
        // Only the exact string "1" counts as repaid; any other state, null included, takes the
        // pending branch. Both branches set the label, icon, background and divider, so a recycled
        // row never keeps colours from its previous item.
        if ("1".equals(bean.getState())) {//已还款
            viewHolder.statusText.setText("已回款");
            viewHolder.iconView.setImageResource(R.drawable.returnplan_dian_y);
            viewHolder.statusText.setBackgroundResource(R.drawable.returnplan_state_bg_y);
            viewHolder.divider.setBackgroundResource(R.color.text_yellow);
        } else {//待还款
            viewHolder.statusText.setText("待回款");
            viewHolder.iconView.setImageResource(R.drawable.returnplan_dian_b);
            viewHolder.statusText.setBackgroundResource(R.drawable.returnplan_state_bg_b);
            viewHolder.divider.setBackgroundResource(R.color.text_blue_light);
        }
    }
}
