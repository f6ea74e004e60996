/*
 * Fills one investment-project row in a BindableListAdapter. It reuses a ProjectViewHolder cached
 * in the view's tag, writes the title, rate, minimum purchase and funded percentage, and shows the
 * new badge and period unit from type codes. It sets a 0–1000 seek bar to the funded fraction and
 * wires the pay button to open the product detail screen.
 */
package com.cc.ccfinance.widget;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.entity.ProjectDetailBean;
import com.cc.ccfinance.utils.BindableListAdapter;
import com.cc.ccfinance.utils.NumberUtils;

import java.util.List;

class ProjectItemBinder implements BindableListAdapter.ItemBinder<ProjectDetailBean> {

    @Override
    public void bindView(View view, List<ProjectDetailBean> items, int position, boolean changed) {
        ProjectListView.ProjectViewHolder holder = null;
        // When changed is true the view is new, so its child views are looked up once and cached
        // in the tag. Otherwise the cached holder is reused.
        if (changed) {
            holder = new ProjectListView.ProjectViewHolder();
            holder.purchaseButton = ((TextView)view.findViewById(R.id.recommend_purchase));
            holder.percentFloat = (TextView) view.findViewById(R.id.percent_float_txt);
            holder.title = (TextView) view.findViewById(R.id.recommend_title);
            holder.newImg = (TextView)view.findViewById(R.id.recommend_new_img);
            holder.timer = (TextView) view.findViewById(R.id.recommend_timer);
            holder.percentage = (TextView) view.findViewById(R.id.recommend_percentage);
            holder.timerTag = (TextView) view.findViewById(R.id.recommend_timer_tag);
            holder.seekBar = (SeekBar) view.findViewById(R.id.seek_bar);
            holder.payButton = (TextView) view.findViewById(R.id.pay);

            view.setTag(holder);
        } else {
            holder = (ProjectListView.ProjectViewHolder)view.getTag();
        }

        ProjectDetailBean bean = items.get(position);
        //===========更新控件内容================
        Double xValue = NumberUtils.parseDoubleSafe(bean.getInboxtmp());
        Double yValue = NumberUtils.parseDoubleSafe(bean.getAmount());

        holder.title.setText(bean.getTitle().trim() + "");
        holder.percentage.setText(ProjectListView.rateFormat.format(NumberUtils.parseDoubleSafe(bean.getRate())) + "");
        holder.purchaseButton.setText(bean.getBuymin() + "元起购");
        // Funded percentage is inboxtmp / amount × 100. For example, 2500 / 10000 gives "25.00%".
        // These are double values, so an amount of zero gives a non-finite value rather than an
        // exception.
        holder.percentFloat.setText(ProjectListView.percentFormat.format(xValue / yValue * 100) + "%");

        // Type "33" marks a new project and shows the badge. Surrounding spaces in the type are
        // ignored.
        if (bean.getType() != null && bean.getType().trim().equals("33")) {
            holder.newImg.setVisibility(View.VISIBLE);
        } else {
            holder.newImg.setVisibility(View.GONE);
        }

        /**
         * 31:天标 32:月标
         */
        if ("31".equals(bean.getByday())) {
            holder.timerTag.setText("天");
        } else if ("32".equals(bean.getByday())) {
            holder.timerTag.setText("个月");
        }

        holder.timer.setText(bean.getPeriod());


        double total = 0d;
        double last = 0d;

        String inboxStr = bean.getInbox();
        String inboxTmpStr = bean.getInboxtmp();

        // The funded amount counts only when both inbox and inboxtmp are non-empty; otherwise
        // progress starts from 0.
        if (inboxStr != null && inboxStr.length() > 0 && inboxTmpStr != null && inboxTmpStr.length() > 0) {
            last = NumberUtils.parseDoubleSafe(inboxTmpStr);
        } else {
            last = 0d;
        }

        total = NumberUtils.parseDoubleSafe(bean.getAmount());

        // For example, 7500 / 10000 = 0.75 sets the bar to 750. Anything at or above 1 is capped
        // to 1000. A zero total gives 0/0 = NaN when nothing is funded, which casts to 0.
        double progress = last / total;

        NumberUtils.checkStart(bean.getStart());

        if (progress >= 1) {
            progress = 1;
        }
        // seek bar range is 0..1000
        holder.seekBar.setProgress((int) (progress * 1000));
        // A new listener is set on every bind so a reused row opens the project it currently
        // shows.
        holder.payButton.setOnClickListener(new BuyClickListener(ProjectItemBinder.this, bean));
    }
}
