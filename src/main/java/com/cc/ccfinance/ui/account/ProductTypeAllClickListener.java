package com.cc.ccfinance.ui.account;

import android.view.View;

import com.cc.ccfinance.R;

/**
 * Toggles the "all" button. Selecting it clears the individual choices; deselecting only restores
 * the normal style.
 */
class ProductTypeAllClickListener implements View.OnClickListener {
    final ProductTypeActivity activity;

    ProductTypeAllClickListener(ProductTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.allButton.isSelected()) {
            activity.allButton.setBackgroundResource(R.drawable.autobuy_category_selected);
            activity.allButton.setTextColor(activity.getResources().getColor(R.color.white_txt));
            activity.checkIcon.setVisibility(View.VISIBLE);
            activity.selectedValues.clear();
            activity.selectedNames.clear();
            activity.allButton.setSelected(true);
            // Rebinding makes ProductTypeRowRenderer reset every row to the unselected style.
            activity.adapter.notifyDataSetChanged();
        } else {
            activity.allButton.setBackgroundResource(R.drawable.autobuy_category_normal);
            activity.allButton.setTextColor(activity.getResources().getColor(R.color.text_dark_pink));
            activity.checkIcon.setVisibility(View.GONE);
            activity.allButton.setSelected(false);
        }
    }
}
