/*
 * Opens the product detail screen for a tapped investment row, passing the debt id of the matching
 * adapter item.
 */
package com.cc.ccfinance.ui.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cc.ccfinance.ui.product.ProductDetailActivity;

class InvestItemClickListener implements AdapterView.OnItemClickListener {
        final ManageMoneyFragment fragment;

        InvestItemClickListener(ManageMoneyFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Clears the fragment's static itemClicked flag on each row tap.
            ManageMoneyFragment.itemClicked = false;
            Intent intent = new Intent(fragment.context,
                    ProductDetailActivity.class);
            // The list position is one ahead of the adapter's item index, so position 1 maps to
            // the first item.
            intent.putExtra("id",
                    fragment.adapter.getItems().get(position - 1).getDebtid());
            fragment.startActivity(intent);
        }
    }
