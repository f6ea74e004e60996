/*
 * Opens ProductDetailActivity for the tapped project. It passes the fragment's key and the item's
 * id and state as string extras.
 */
package com.cc.ccfinance.ui.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cc.ccfinance.entity.ProjectDetailBean;
import com.cc.ccfinance.ui.product.ProductDetailActivity;
import com.cc.ccfinance.utils.AppLogger;

class ProjectItemClickListener implements AdapterView.OnItemClickListener {
    final ProjectListFragment outer;
    ProjectItemClickListener(ProjectListFragment outer){
        this.outer = outer;
    }
    @Override
    public void onItemClick(AdapterView<?> parent,
                            View view, int position, long id) {
        // adjust for the list header
        position--;
        // The adjusted position indexes the adapter items directly. For example, the first project
        // row arrives as position 1 and reads item 0.
        Intent intent = new Intent(outer.context, ProductDetailActivity.class);
        intent.putExtra("key", outer.key);
        intent.putExtra("id",""+((ProjectDetailBean) outer.adapter.getItems().get(position)).getId());
        AppLogger.print(" id=" + ((ProjectDetailBean) outer.adapter.getItems().get(position)).getId());
        // "buyState" carries the raw state value as a string. This is the same field
        // ProjectListFragment parses when it looks for state 10.
        intent.putExtra("buyState", ""+((ProjectDetailBean) outer.adapter.getItems().get(position)).getState());
        outer.startActivity(intent);
    }
}
