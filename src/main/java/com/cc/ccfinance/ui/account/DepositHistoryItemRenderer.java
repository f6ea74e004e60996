package com.cc.ccfinance.ui.account;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.entity.DepositHistoryBean;
import com.cc.ccfinance.utils.NumberUtils;
import com.fendafen.lib.utils.GenericAdapter;

import java.util.List;

/**
 * Binds one withdrawal history row. A holder is created and stored in the view's tag the first
 * time; after that the tagged holder is reused.
 */
class DepositHistoryItemRenderer implements GenericAdapter.ItemBinder<DepositHistoryBean> {

    final WithdrawDepositHistoryActivity activity;

    DepositHistoryItemRenderer(WithdrawDepositHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void bindView(View paramView, List<DepositHistoryBean> paramT, int paramInt, boolean paramBoolean) {
        WithdrawDepositHistoryActivity.DepositHistoryViewHolder localDepositHistoryViewHolder;
        // When the flag is false, getTag must return a holder stored earlier by this branch, or
        // the cast and field access fail.
        if (paramBoolean) {
            localDepositHistoryViewHolder = this.activity.new DepositHistoryViewHolder();
            localDepositHistoryViewHolder.statusText = ((TextView) paramView
                    .findViewById(R.id.state_textview));
            localDepositHistoryViewHolder.amountText = ((TextView) paramView
                    .findViewById(R.id.amount_textview));
            localDepositHistoryViewHolder.dateText = ((TextView) paramView
                    .findViewById(R.id.time_textView));
            paramView.setTag(localDepositHistoryViewHolder);
        } else {
            localDepositHistoryViewHolder = (WithdrawDepositHistoryActivity.DepositHistoryViewHolder) paramView.getTag();
        }
        DepositHistoryBean localDepositHistoryBean = paramT.get(paramInt);
        String str = localDepositHistoryBean.getStateN();
        // A null or empty state name clears the text, so a reused row does not keep the previous
        // row's state.
        if (!TextUtils.isEmpty(str)) {
            localDepositHistoryViewHolder.statusText.setText(str);
        } else {
            localDepositHistoryViewHolder.statusText
                    .setText("");
        }
        if ("1".equals(paramT.get(paramInt).getState())) {
            localDepositHistoryViewHolder.amountText.setTextColor(this.activity.getResources().getColor(
                    R.color.text_black));
        } else {
            localDepositHistoryViewHolder.amountText.setTextColor(this.activity.getResources().getColor(
                    R.color.text_black));
        }
        // The amount is always shown with a leading minus sign and the 元 suffix.
        localDepositHistoryViewHolder.amountText.setText("-"
                + NumberUtils.formatMoney(paramT.get(paramInt).getAmount()) + "元");
        localDepositHistoryViewHolder.dateText.setText(NumberUtils.formatDate(localDepositHistoryBean.getRegdate()));
    }
}
