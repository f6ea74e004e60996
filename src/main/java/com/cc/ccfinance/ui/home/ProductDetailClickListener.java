/*
 * Click handler on a recommended project that opens the product detail screen through the
 * recommend adapter's fragment context.
 */
package com.cc.ccfinance.ui.home;

import android.content.Intent;
import android.view.View;

import com.cc.ccfinance.entity.ProjectDetailBean;
import com.cc.ccfinance.ui.product.ProductDetailActivity;

class ProductDetailClickListener implements View.OnClickListener {
        final MainRecommendFragment.RecommendAdapter adapter;
        final ProjectDetailBean project;

        ProductDetailClickListener(MainRecommendFragment.RecommendAdapter adapter, ProjectDetailBean project) {
            this.adapter = adapter;
            this.project = project;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(adapter.fragment.context, ProductDetailActivity.class);
            // Both the project id and its state are passed, so the detail screen receives the
            // project's buy state along with its id.
            intent.putExtra("id", project.getId());
            intent.putExtra("buyState", project.getState());
            adapter.fragment.context.startActivity(intent);
        }
    }
