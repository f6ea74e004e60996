/*
 * Binds one category row in ProductTypeActivity's list. A fresh row has its text and icon views
 * cached in a holder stored as the view tag, and reused rows read that holder back. Selection
 * comes from activity.selectedKeys, matched by val, and the unlimited choice overrides it.
 */
package com.cc.ccfinance.ui.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.entity.ItemCategoryBean;
import com.fendafen.lib.utils.GenericAdapter;

import java.util.List;

class ProductTypeRowRenderer implements GenericAdapter.ItemBinder<ItemCategoryBean> {
    final ProductTypeActivity activity;

    ProductTypeRowRenderer(ProductTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void bindView(View rowView, List<ItemCategoryBean> list, int position, boolean recreate) {
        ProductTypeActivity.ProductTypeViewHolder vh;
        // When recreate is false, the row must already carry a holder tag from an earlier bind.
        if (recreate) {
            vh = activity.new ProductTypeViewHolder();
            vh.textView = (TextView) rowView.findViewById(R.id.product_type_txt);
            vh.imageView = (ImageView) rowView.findViewById(R.id.product_img);
            rowView.setTag(vh);
        } else {
            vh = (ProductTypeActivity.ProductTypeViewHolder) rowView.getTag();
        }
        ItemCategoryBean entry = list.get(position);

        // The name is set on every bind because the holder may have shown a different item before.
        vh.textView.setText(entry.getName());
        // Every bind draws the style and icon from the chosen keys, so a recycled view shows this
        // item's selection and not another's.
        boolean chosen = activity.selectedKeys.contains(entry.getVal());
        vh.textView.setBackgroundResource(chosen ? R.drawable.autobuy_category_selected : R.drawable.autobuy_category_normal);
        vh.textView.setTextColor(activity.getResources().getColor(chosen ? R.color.white_txt : R.color.text_dark_pink));
        vh.textView.setSelected(chosen);
        vh.imageView.setVisibility(chosen ? View.VISIBLE : View.GONE);
        // With the unlimited choice on, the row's selected state and icon are cleared whatever
        // selectedKeys holds.
        if (activity.unlimitedText.isSelected()) {
            vh.textView.setSelected(false);
            vh.imageView.setVisibility(View.GONE);
        }
    }
}
