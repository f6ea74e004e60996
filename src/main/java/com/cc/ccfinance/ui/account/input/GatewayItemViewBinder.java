/*
 * Binds one payment gateway to a list row on the recharge screen, reusing a view holder kept in
 * the row's tag. It loads the gateway icon, shows its name and limits, and greys out disabled
 * gateways. The enabled row at the screen's selected index gets the check mark and pushes its
 * single limit into singleLimit, so binding keeps that limit in step with the selection.
 */
package com.cc.ccfinance.ui.account.input;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.entity.GatewayBean;
import com.cc.ccfinance.utils.ImageUtils;
import com.cc.ccfinance.utils.NumberUtils;
import com.fendafen.lib.utils.GenericAdapter;

import java.util.List;

class GatewayItemViewBinder implements GenericAdapter.ItemBinder<GatewayBean> {
    final RechargeMonetaryActivity activity;

    GatewayItemViewBinder(RechargeMonetaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void bindView(View itemView, List<GatewayBean> data, int position, boolean shouldInit) {
        RechargeMonetaryActivity.PayMethodViewHolder viewHolder;
        // shouldInit is true for a new row view; the holder is built once and stored in the tag,
        // and later binds read it back.
        if (shouldInit) {
            // PayMethodViewHolder is an inner class of the activity, so it is created through an
            // activity instance.
            viewHolder = activity.new PayMethodViewHolder();
            viewHolder.container = (LinearLayout) itemView.findViewById(R.id.channel_item_layout);
            viewHolder.iconView = (ImageView) itemView.findViewById(R.id.channel_imageview);
            viewHolder.titleView = (TextView) itemView.findViewById(R.id.channel_textview);
            viewHolder.subtitleView = (TextView) itemView.findViewById(R.id.channel_limit_textview);
            viewHolder.checkView = (ImageView) itemView.findViewById(R.id.channel_select_imageview);
            itemView.setTag(viewHolder);
        } else {
            viewHolder = (RechargeMonetaryActivity.PayMethodViewHolder) itemView.getTag();
        }

        GatewayBean item = data.get(position);
        String url = item.getIcon();
        String loadUrl;
        //判断该支付方式是否可用
        if (item.isEnable()) {
            loadUrl = "http://static-images.example/images/" + url;
        } else {
            // Disabled gateways swap on.png in the icon name for off.png, e.g. card_on.png becomes
            // card_off.png; a name without on.png loads unchanged.
            loadUrl = "http://static-images.example/images/" + url.replace("on.png", "off.png");
        }
        ImageUtils.loadImage(activity.context, viewHolder.iconView, loadUrl, R.color.bg_white);

        viewHolder.titleView.setText(item.getName());
        viewHolder.subtitleView.setText("单笔限额" + activity.formatAmount(item.getSinglelimit())
                + "，每日限额" + activity.formatAmount(item.getDaylimit()));
        if (item.isEnable()) {
            viewHolder.container.setEnabled(true);
            viewHolder.titleView.setTextColor(activity.getResources().getColor(R.color.text_black));
            viewHolder.subtitleView.setTextColor(activity.getResources().getColor(R.color.black_translucent));
            if (position == activity.selectedIndex) {
                viewHolder.checkView.setVisibility(View.VISIBLE);
                // singleLimit changes only while binding the selected, enabled row, so it updates
                // when the list redraws after a selection change.
                activity.singleLimit = NumberUtils.parseAmount(item.getSinglelimit());
            } else {
                viewHolder.checkView.setVisibility(View.GONE);
            }
        } else {
            // Disabled rows get no check mark, even when their position equals selectedIndex.
            viewHolder.container.setEnabled(false);
            viewHolder.titleView.setTextColor(activity.getResources().getColor(R.color.gray_light_text));
            viewHolder.subtitleView.setTextColor(activity.getResources().getColor(R.color.gray_light_text));
            viewHolder.checkView.setVisibility(View.GONE);
        }
        // The listener is replaced on each bind so its position matches the row now shown.
        viewHolder.container.setOnClickListener(new GatewayItemClickListener(this, viewHolder, position));
    }
}
