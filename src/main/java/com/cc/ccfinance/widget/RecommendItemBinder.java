package com.cc.ccfinance.widget;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.entity.ProjectDetailBean;
import com.cc.ccfinance.utils.BindableListAdapter;
import com.cc.ccfinance.utils.NumberUtils;
import com.cc.ccfinance.view.TiltTextView;

import java.util.List;

/**
 * Binds one recommended project row: title, state tag, rate with any added rate, term, minimum
 * purchase and the raised share as text and bar.
 */
class RecommendItemBinder implements BindableListAdapter.ItemBinder<ProjectDetailBean> {

    @Override
    public void bindView(View view, List<ProjectDetailBean> items, int position, boolean changed) {
        RecommendListView.RecommendViewHolder holder;
        // As in ProjectItemBinder: children are looked up once, when the view is new.
        if (changed) {
            holder = new RecommendListView.RecommendViewHolder();
            holder.title = (TextView) view.findViewById(R.id.recommend_title);
            holder.newImg = (TextView) view.findViewById(R.id.recommend_new_img);
            holder.tiltText = (TiltTextView) view.findViewById(R.id.recommend_tilt_txt);
            holder.percentage = (TextView) view.findViewById(R.id.recommend_percentage);
            holder.rateText = (TextView) view.findViewById(R.id.recommend_rate_txt);
            holder.timer = (TextView) view.findViewById(R.id.recommend_timer);
            holder.timerTag = (TextView) view.findViewById(R.id.recommend_timer_tag);
            holder.noteText = (TextView) view.findViewById(R.id.recommend_note_txt);
            holder.percentFloat = (TextView) view.findViewById(R.id.percent_float_txt);
            holder.seekBar = (SeekBar) view.findViewById(R.id.seek_bar);
            // The bar only shows the sold share: the layout's enabled="false" does not hold, and a
            // bar that takes touches keeps the row's tap from the list.
            holder.seekBar.setEnabled(false);
            view.setTag(holder);
        } else {
            holder = (RecommendListView.RecommendViewHolder) view.getTag();
        }

        ProjectDetailBean bean = items.get(position);
        holder.title.setText(bean.getTitle());
        holder.newImg.setVisibility(bean.getType() != null && "33".equals(bean.getType().trim()) ? View.VISIBLE : View.GONE);
        holder.tiltText.setText(bean.getStateN());

        // The rate is shown without the added rate, which follows as "+x%" when there is one.
        float increase = bean.getIncrease_rate();
        holder.percentage.setText(RecommendListView.rateFormat.format(NumberUtils.parseDoubleSafe(bean.getRate()) - increase));
        holder.rateText.setVisibility(increase == 0f ? View.GONE : View.VISIBLE);
        holder.rateText.setText("+" + increase + "%");

        // 31:天标 32:月标
        holder.timer.setText(bean.getPeriod());
        holder.timerTag.setText("31".equals(bean.getByday()) ? "天" : "个月");
        holder.noteText.setText(bean.getBuymin() + "元起购");

        double progress = NumberUtils.parseDoubleSafe(bean.getInboxtmp()) / NumberUtils.parseDoubleSafe(bean.getAmount());
        holder.percentFloat.setText(RecommendListView.rateFormat.format(progress * 100) + "%");
        // seek bar range is 0..1000
        holder.seekBar.setProgress((int) (Math.min(progress, 1) * 1000));
    }
}
