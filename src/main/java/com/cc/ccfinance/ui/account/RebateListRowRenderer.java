/*
 * Binds one rebate row in RebateListActivity, with a fresh row's views cached in a holder kept as
 * the view tag. The amount is formatted by NumberUtils. activity.usedOnly decides the status line
 * and the third detail line, and every row then gets the same gray colors and background.
 */
package com.cc.ccfinance.ui.account;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.entity.BonusBean;
import com.cc.ccfinance.utils.NumberUtils;
import com.fendafen.lib.utils.GenericAdapter;

import java.util.List;

class RebateListRowRenderer implements GenericAdapter.ItemBinder<BonusBean> {
    final RebateListActivity activity;

    RebateListRowRenderer(RebateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void bindView(View rowView, List<BonusBean> list, int position, boolean recreate) {
        RebateListActivity.RebateItemHolder vh;
        if (recreate) {
            vh = activity.new RebateItemHolder();
            vh.root = (LinearLayout) rowView.findViewById(R.id.fuli_bg);
            vh.titleView = (TextView) rowView.findViewById(R.id.textView_amount);
            vh.amountView = (TextView) rowView.findViewById(R.id.textView_fl_flag);
            vh.dateView = (TextView) rowView.findViewById(R.id.textView_perc);
            vh.statusView = (TextView) rowView.findViewById(R.id.textView_effective);
            vh.extraView = (TextView) rowView.findViewById(R.id.textView_rule_title2);
            // detailViews holds the three rule lines in order: source, memo, then the use time or
            // the end time.
            vh.detailViews = new TextView[3];
            vh.detailViews[0] = (TextView) rowView.findViewById(R.id.textView_rule0);
            vh.detailViews[1] = (TextView) rowView.findViewById(R.id.textView_rule1);
            vh.detailViews[2] = (TextView) rowView.findViewById(R.id.textView_rule2);
            rowView.setTag(vh);
        } else {
            vh = (RebateListActivity.RebateItemHolder) rowView.getTag();
        }
        BonusBean entry = list.get(position);

        vh.titleView.setText(NumberUtils.formatMoney(entry.getAmount()));
        // In the used list the status is a fixed label; otherwise it depends on the days left
        // before the effective date.
        if (activity.usedOnly) {
            vh.statusView.setText("已使用");
        } else {
            // daysUntil is called up to three times per bind. A positive result shows the day
            // count between fixed words (5 shows 5), a negative one shows the expired label, and
            // zero shows the same-day label.
            if (NumberUtils.daysUntil(entry.getEffective_date()) > 0) {
                vh.statusView.setText("还有" + NumberUtils.daysUntil(entry.getEffective_date()) + "天过期");
            } else if (NumberUtils.daysUntil(entry.getEffective_date()) < 0) {
                vh.statusView.setText("已过期");
            } else {
                vh.statusView.setText("今天过期");
            }
        }

        // These styles are set on every bind, so a reused row always shows the amount flag
        // visible, the date view hidden and the gray look.
        vh.amountView.setVisibility(View.VISIBLE);
        vh.dateView.setVisibility(View.GONE);
        vh.titleView.setTextColor(activity.getResources().getColor(R.color.text_gray_light));
        vh.amountView.setTextColor(activity.getResources().getColor(R.color.text_gray_light));
        vh.statusView.setTextColor(activity.getResources().getColor(R.color.text_gray_light));
        vh.root.setBackgroundResource(R.drawable.hongbao_gray_bg);

        vh.detailViews[0].setText(entry.getSource());
        vh.detailViews[1].setText(entry.getMemo());
        if (activity.usedOnly) {
            // In the used list, the use-time label and value show only when usetime is non-empty;
            // TextUtils.isEmpty treats null as empty.
            if (TextUtils.isEmpty(entry.getUsetime())) {
                vh.extraView.setVisibility(View.GONE);
                vh.detailViews[2].setVisibility(View.GONE);
            } else {
                vh.extraView.setVisibility(View.VISIBLE);
                vh.detailViews[2].setVisibility(View.VISIBLE);
                vh.extraView.setText("使用时间：");
                vh.detailViews[2].setText(entry.getUsetime());
            }
        } else {
            vh.extraView.setText("有效期至：");
            vh.detailViews[2].setText(entry.getUseendtime());
        }
    }
}
