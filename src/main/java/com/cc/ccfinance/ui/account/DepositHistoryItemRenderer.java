/*
 * Fills a WithdrawDepositHistoryActivity row from a DepositHistoryBean. It creates or reuses a
 * DepositHistoryViewHolder and then shows the state name, the amount as a negative sum in 元 and
 * the formatted registration date.
 */
package com.cc.ccfinance.ui.account;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.entity.DepositHistoryBean;
import com.cc.ccfinance.utils.NumberUtils;
import com.fendafen.lib.utils.GenericAdapter;

import java.util.List;

class DepositHistoryItemRenderer implements GenericAdapter.ItemBinder<DepositHistoryBean> {

    final WithdrawDepositHistoryActivity activity;

    DepositHistoryItemRenderer(WithdrawDepositHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void bindView(View rowView, List<DepositHistoryBean> list, int position, boolean recreate) {
        WithdrawDepositHistoryActivity.DepositHistoryViewHolder holder;
        // A recreated row looks up its three text views once and caches the holder in the view
        // tag. A reused row must already carry that tag.
        if (recreate) {
            holder = this.activity.new DepositHistoryViewHolder();
            holder.statusText = ((TextView) rowView
                    .findViewById(R.id.state_textview));
            holder.amountText = ((TextView) rowView
                    .findViewById(R.id.amount_textview));
            holder.dateText = ((TextView) rowView
                    .findViewById(R.id.time_textView));
            rowView.setTag(holder);
        } else {
            holder = (WithdrawDepositHistoryActivity.DepositHistoryViewHolder) rowView.getTag();
        }
        DepositHistoryBean item = list.get(position);
        String stateName = item.getStateN();
        // An empty or null state name is shown as an empty string, which clears any text left from
        // a reused row.
        if (!TextUtils.isEmpty(stateName)) {
            holder.statusText.setText(stateName);
        } else {
            holder.statusText
                    .setText("");
        }
        // Both branches apply R.color.text_black, so the amount colour is the same whatever the
        // state.
        if ("1".equals(item.getState())) {
            holder.amountText.setTextColor(this.activity.getResources().getColor(
                    R.color.text_black));
        } else {
            holder.amountText.setTextColor(this.activity.getResources().getColor(
                    R.color.text_black));
        }
        // The amount always gets a leading minus and a trailing 元. If formatMoney returns
        // "100.00", the row reads "-100.00元".
        holder.amountText.setText("-"
                + NumberUtils.formatMoney(item.getAmount()) + "元");
        holder.dateText.setText(NumberUtils.formatDate(item.getRegdate()));
    }
}
