package com.cc.ccfinance.ui.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.entity.ActivityBean;
import com.cc.ccfinance.utils.BindableListAdapter;
import com.cc.ccfinance.utils.ImageUtils;

import java.util.List;

/**
 * Binds one activity row. A holder is created and stored in the view's tag the first time; after
 * that the tagged holder is reused.
 */
class ActivityItemRenderer implements BindableListAdapter.ItemBinder<ActivityBean> {

    final WonderfulActivity activity;

    ActivityItemRenderer(WonderfulActivity activity) {
        this.activity = activity;
    }

    @Override
    public void bindView(View paramView, List<ActivityBean> paramT, int paramInt, boolean paramBoolean) {
        WonderfulActivity.ItemHolder localItemHolder;
        if (paramBoolean) {
            localItemHolder = this.activity.new ItemHolder();
            localItemHolder.leftIcon = ((ImageView) paramView.findViewById(R.id.activity_item_imageview));
            localItemHolder.titleText = ((TextView) paramView.findViewById(R.id.activity_item_title_textview));
            localItemHolder.descText = ((TextView) paramView.findViewById(R.id.activity_item_time_textview));
            localItemHolder.amountText = ((TextView) paramView.findViewById(R.id.activity_item_state_textview));
            localItemHolder.rightIcon = ((ImageView) paramView.findViewById(R.id.activity_item_state_imageview));
            paramView.setTag(localItemHolder);
        } else {
            localItemHolder = (WonderfulActivity.ItemHolder) paramView.getTag();
        }
        ActivityBean localActivityBean = paramT.get(paramInt);
        localItemHolder.titleText.setText(localActivityBean.getTitle());
        localItemHolder.descText.setText(localActivityBean.getMemo());
        // The transparent placeholder shows while the image loads or when it is missing.
        ImageUtils.loadImage(this.activity.context, localItemHolder.leftIcon, localActivityBean.getImageurl(), R.color.transparent);
        localItemHolder.amountText.setText(localActivityBean.getStateN());
        // State "0" shows the right icon, the off background and a gray title. State "1" hides the
        // icon and uses the on background and a black title. Any other state keeps whatever
        // styling a reused view last had.
        if ("0".equals(localActivityBean.getState())) {
            localItemHolder.rightIcon.setVisibility(View.VISIBLE);
            localItemHolder.amountText.setBackgroundResource(R.drawable.activity_off_bg);
            localItemHolder.titleText.setTextColor(this.activity.getResources().getColor(R.color.dark_gray_text));
        } else if ("1".equals(localActivityBean.getState())) {
            localItemHolder.rightIcon.setVisibility(View.GONE);
            localItemHolder.amountText.setBackgroundResource(R.drawable.activity_on_bg);
            localItemHolder.titleText.setTextColor(activity.getResources().getColor(R.color.text_black));
        }
    }
}
