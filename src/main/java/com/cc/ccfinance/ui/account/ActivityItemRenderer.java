/*
 * Fills a WonderfulActivity row from an ActivityBean. It creates or reuses the row's ItemHolder of
 * view references and sets the title, memo, image and state label. It then styles the row
 * according to the item's state.
 */
package com.cc.ccfinance.ui.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.entity.ActivityBean;
import com.cc.ccfinance.utils.BindableListAdapter;
import com.cc.ccfinance.utils.ImageUtils;

import java.util.List;

class ActivityItemRenderer implements BindableListAdapter.ItemBinder<ActivityBean> {

    final WonderfulActivity activity;

    ActivityItemRenderer(WonderfulActivity activity) {
        this.activity = activity;
    }

    @Override
    public void bindView(View rowView, List<ActivityBean> list, int position, boolean recreate) {
        WonderfulActivity.ItemHolder holder;
        // A recreated row has its five views looked up once and cached in the view tag. Any other
        // row must already carry an ItemHolder tag from an earlier recreate bind, or the cast
        // below fails.
        if (recreate) {
            holder = this.activity.new ItemHolder();
            holder.leftIcon = ((ImageView) rowView.findViewById(R.id.activity_item_imageview));
            holder.titleText = ((TextView) rowView.findViewById(R.id.activity_item_title_textview));
            holder.descText = ((TextView) rowView.findViewById(R.id.activity_item_time_textview));
            holder.amountText = ((TextView) rowView.findViewById(R.id.activity_item_state_textview));
            holder.rightIcon = ((ImageView) rowView.findViewById(R.id.activity_item_state_imageview));
            rowView.setTag(holder);
        } else {
            holder = (WonderfulActivity.ItemHolder) rowView.getTag();
        }
        ActivityBean item = list.get(position);
        holder.titleText.setText(item.getTitle());
        holder.descText.setText(item.getMemo());
        // The image loads through ImageUtils with R.color.transparent as the third resource
        // argument.
        ImageUtils.loadImage(this.activity.context, holder.leftIcon, item.getImageurl(), R.color.transparent);
        holder.amountText.setText(item.getStateN());
        // State "0" shows the right icon, the off background and a dark gray title. State "1"
        // hides the icon and uses the on background and black title. Any other state changes none
        // of these, so a reused row keeps the previous item's styling.
        if ("0".equals(item.getState())) {
            holder.rightIcon.setVisibility(View.VISIBLE);
            holder.amountText.setBackgroundResource(R.drawable.activity_off_bg);
            holder.titleText.setTextColor(this.activity.getResources().getColor(R.color.dark_gray_text));
        } else if ("1".equals(item.getState())) {
            holder.rightIcon.setVisibility(View.GONE);
            holder.amountText.setBackgroundResource(R.drawable.activity_on_bg);
            holder.titleText.setTextColor(activity.getResources().getColor(R.color.text_black));
        }
    }
}
