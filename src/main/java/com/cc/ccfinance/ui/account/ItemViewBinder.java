/*
 * Binds one string per row of the bank list, keeping an ItemHolder in each row view's tag so the
 * label lookup happens once per row view.
 */
package com.cc.ccfinance.ui.account;

import android.view.View;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.ui.account.BankInfoListActivity.ItemHolder;

import java.util.List;

class ItemViewBinder implements com.fendafen.lib.utils.GenericAdapter.ItemBinder<String> {

    /**
     * Parent.
     */
    final BankInfoListActivity activity;

    /**
     * Constructor.
     *
     * @param activity
     */
    ItemViewBinder(BankInfoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void bindView(View view, List<String> list, int i, boolean create) {
        final ItemHolder holder;
        if (create) {
            // ItemHolder is an inner class of the activity, so it needs an enclosing instance to
            // be created.
            holder = activity.new ItemHolder();
            holder.label = (TextView) view.findViewById(R.id.item_txt);
            view.setTag(holder);
        } else {
            holder = (ItemHolder) view.getTag();
        }
        holder.label.setText(list.get(i));
    }
}
