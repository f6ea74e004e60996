/*
 * Handles a tap on one category row in ProductTypeActivity. The selected state of the row's own
 * text view decides whether the tap adds or removes the item's val and name. The row's style and
 * icon are changed directly on the tapped view. Picking a row while the unlimited choice is on
 * first turns that choice off and empties the lists, so the result then holds only single
 * categories.
 */
package com.cc.ccfinance.ui.account;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.entity.ItemCategoryBean;

/**
 * Toggles one category. selectedKeys and selectedNames stay in step, and each entry appears at
 * most once.
 */
class ProductTypeItemClickListener implements AdapterView.OnItemClickListener {
    final ProductTypeActivity activity;

    ProductTypeItemClickListener(ProductTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // The item is looked up in the adapter's list by position, so position must index that
        // list directly, with no header offset.
        ItemCategoryBean item = activity.adapter.getItems().get(position);
        String val = item.getVal();
        String name = item.getName();
        // Views are looked up on the tapped row, so only that row changes now; other rows follow
        // the lists when the renderer binds them again.
        TextView textView = (TextView) arg1.findViewById(R.id.product_type_txt);
        ImageView iconView = (ImageView) arg1.findViewById(R.id.product_img);
        if (!textView.isSelected()) {
            // Picking a single type cancels the "all" selection
            if (activity.unlimitedText.isSelected()) {
                activity.unlimitedText.setBackgroundResource(R.drawable.autobuy_category_normal);
                activity.unlimitedText.setTextColor(activity.getResources().getColor(R.color.text_dark_pink));
                activity.unlimitedImage.setVisibility(View.GONE);
                activity.unlimitedText.setSelected(false);
                activity.selectedKeys.clear();
                activity.selectedNames.clear();
            }
            textView.setBackgroundResource(R.drawable.autobuy_category_selected);
            textView.setTextColor(activity.getResources().getColor(R.color.white_txt));
            iconView.setVisibility(View.VISIBLE);
            // Each entry is added once; the checks keep the two lists free of duplicates.
            if (!activity.selectedKeys.contains(val)) {
                activity.selectedKeys.add(val);
            }
            if (!activity.selectedNames.contains(name)) {
                activity.selectedNames.add(name);
            }
            textView.setSelected(true);
        } else {
            textView.setBackgroundResource(R.drawable.autobuy_category_normal);
            textView.setTextColor(activity.getResources().getColor(R.color.text_dark_pink));
            iconView.setVisibility(View.GONE);
            // ArrayList.remove(Object) drops the first equal entry; the contains check skips the
            // call when the entry is absent.
            if (activity.selectedKeys.contains(val)) {
                activity.selectedKeys.remove(val);
            }
            if (activity.selectedNames.contains(name)) {
                activity.selectedNames.remove(name);
            }
            textView.setSelected(false);
        }
    }
}
