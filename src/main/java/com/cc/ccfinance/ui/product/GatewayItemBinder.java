/*
 * Binds each GatewayBean row of the payment channel list in ConfirmBuyActivity. It reuses a
 * ViewHolder kept in the row's tag, loads the channel icon, shows the name with single and daily
 * limits, and colors the row by whether the channel is enabled. The check mark shows only on an
 * enabled row whose position equals activity.selectedIndex, and each bind attaches a new
 * GatewayItemClickListener that changes that index.
 */
package com.cc.ccfinance.ui.product;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.entity.GatewayBean;
import com.cc.ccfinance.utils.ImageUtils;
import com.fendafen.lib.utils.GenericAdapter;

import java.util.List;

/**
 * Item binder for the gateway/payment-method list: creates view holders, loads the channel icon,
 * labels and selection highlight for each {@link GatewayBean}.
 */
class GatewayItemBinder implements GenericAdapter.ItemBinder<GatewayBean> {

	final ConfirmBuyActivity activity;

	GatewayItemBinder(ConfirmBuyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void bindView(View view, List<GatewayBean> datas, int position, boolean isNewCreate) {
		ConfirmBuyActivity.ViewHolder item;
		if (isNewCreate) {
			item = activity.new ViewHolder();
			item.layout = (LinearLayout) view.findViewById(R.id.channel_item_layout);
			item.icon = (ImageView) view.findViewById(R.id.channel_imageview);
			item.label = (TextView) view.findViewById(R.id.channel_textview);
			item.detail = (TextView) view.findViewById(R.id.channel_limit_textview);
			item.check = (ImageView) view.findViewById(R.id.channel_select_imageview);
			view.setTag(item);
		} else {
			item = (ConfirmBuyActivity.ViewHolder) view.getTag();
		}

		GatewayBean bean = datas.get(position);

		String iconPath = bean.getIcon();
		// An empty or null icon path skips loading, so a recycled row keeps whatever icon it
		// showed before.
		if (!TextUtils.isEmpty(iconPath)) {
			String iconURL;
			if (bean.isEnable()) {
				iconURL = "http://assets.example/images/" + iconPath;
			} else {
				// Disabled channels swap on.png in the icon name for off.png; a name without
				// on.png is used unchanged.
				iconURL = "http://assets.example/images/" + iconPath.replace("on.png", "off.png");
			}
			ImageUtils.loadImage(activity.context, item.icon, iconURL, R.color.transparent);
		}

		item.label.setText(bean.getName());
		item.detail.setText("单笔限额" + activity.formatAmount(bean.getSinglelimit()) + "，每日限额" + activity.formatAmount(bean.getDaylimit()));

		if (bean.isEnable()) {
			item.layout.setEnabled(true);
			item.label.setTextColor(activity.getResources().getColor(R.color.text_black));
			item.detail.setTextColor(activity.getResources().getColor(R.color.black_translucent));
			// The check mark is set on every bind, since a recycled row may carry a visible check
			// from another position.
			if (position == activity.selectedIndex) {
				item.check.setVisibility(View.VISIBLE);
			} else {
				item.check.setVisibility(View.GONE);
			}
		} else {
			item.layout.setEnabled(false);
			item.label.setTextColor(activity.getResources().getColor(R.color.gray_light_text));
			item.detail.setTextColor(activity.getResources().getColor(R.color.gray_light_text));
			item.check.setVisibility(View.GONE);
		}

		// Replaces any listener from earlier binds with one for this position.
		item.layout.setOnClickListener(new GatewayItemClickListener(this, item, position));

	}
}
