/*
 * Fills one row of the bank-limit list from a CardRuleBean: the bank name, then its single and
 * daily limits. Both limits are formatted by AddBankCardActivity.formatAmount, so the row shares
 * one display rule with the rest of that screen.
 */
package com.cc.ccfinance.ui.account;

import android.view.View;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.entity.CardRuleBean;
import com.fendafen.lib.utils.GenericAdapter;

import java.util.List;

/**
 * One bank's limits: name, single limit and daily limit, in 万 from 10000 up.
 */
class CardRuleBinder implements GenericAdapter.ItemBinder<CardRuleBean> {
    final AddBankCardActivity activity;

    CardRuleBinder(AddBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void bindView(View view, List<CardRuleBean> items, int position, boolean isNew) {
        // The rule is read from the list GenericAdapter passes in; isNew is not used, so the three
        // fields are set every time a row is bound, including when a row is recycled.
        CardRuleBean rule = items.get(position);
        ((TextView) view.findViewById(R.id.cell_bank_rule_name)).setText(rule.getName());
        ((TextView) view.findViewById(R.id.cell_bank_rule_single)).setText(activity.formatAmount(rule.getEverylimit()));
        ((TextView) view.findViewById(R.id.cell_bank_rule_day)).setText(activity.formatAmount(rule.getDaylimit()));
    }
}
