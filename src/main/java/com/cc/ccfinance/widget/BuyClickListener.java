/*
 * Opens the product detail screen when a list item's pay button is tapped. It passes the bound
 * project's id and state as the "id" and "buyState" extras, and it starts the activity through the
 * static context that ProjectListView keeps from its latest construction.
 */
package com.cc.ccfinance.widget;

import android.content.Intent;
import android.view.View;

import com.cc.ccfinance.entity.ProjectDetailBean;
import com.cc.ccfinance.ui.product.ProductDetailActivity;

class BuyClickListener implements View.OnClickListener {

    final ProjectItemBinder owner;
    final ProjectDetailBean project;

    BuyClickListener(ProjectItemBinder owner, ProjectDetailBean project) {
        this.owner = owner;
        this.project = project;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(ProjectListView.context,
                ProductDetailActivity.class);
        intent.putExtra("id", project.getId());
        intent.putExtra("buyState", project.getState());
        ProjectListView.context.startActivity(intent);
    }
}
