/*
 * Click handler for one payment method row: it records the row position as the recharge screen's
 * selected index and refreshes the list, so the binder redraws the check mark.
 */
package com.cc.ccfinance.ui.account.input;

import android.view.View;

class GatewayItemClickListener implements View.OnClickListener {
    final RechargeMonetaryActivity.PayMethodViewHolder holder;
    final int position;
    final GatewayItemViewBinder parent;

    GatewayItemClickListener(GatewayItemViewBinder parent, RechargeMonetaryActivity.PayMethodViewHolder holder, int position) {
        this.parent = parent;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // A visible check mark means this row is already selected, so clicking it again triggers
        // no refresh.
        if (holder.checkView.getVisibility() != View.VISIBLE) {
            parent.activity.selectedIndex = position;//选择的列表第几个
            parent.activity.payMethodAdapter.notifyDataSetChanged();//更新适配器刷新视图
        }
    }
}
