/*
 * Toggles the unlimited choice in ProductTypeActivity. Turning it on styles the option as
 * selected, shows its icon and empties both chosen lists. Turning it off only restores the normal
 * style and hides the icon, and leaves the lists unchanged.
 */
package com.cc.ccfinance.ui.account;

import android.view.View;

import com.cc.ccfinance.R;

class ProductTypeAllClickListener implements View.OnClickListener {
    final ProductTypeActivity activity;

    ProductTypeAllClickListener(ProductTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The view's selected state serves as the flag; the row renderer and the item click
        // listener read it too.
        if (!activity.unlimitedText.isSelected()) {
            activity.unlimitedText.setBackgroundResource(R.drawable.autobuy_category_selected);
            activity.unlimitedText.setTextColor(activity.getResources().getColor(R.color.white_txt));
            activity.unlimitedImage.setVisibility(View.VISIBLE);
            activity.selectedKeys.clear();
            activity.selectedNames.clear();
            activity.unlimitedText.setSelected(true);
            // With the lists cleared, rebinding makes ProductTypeRowRenderer draw every row unselected.
            activity.adapter.notifyDataSetChanged();
        } else {
            activity.unlimitedText.setBackgroundResource(R.drawable.autobuy_category_normal);
            activity.unlimitedText.setTextColor(activity.getResources().getColor(R.color.text_dark_pink));
            activity.unlimitedImage.setVisibility(View.GONE);
            activity.unlimitedText.setSelected(false);
        }
    }
}
