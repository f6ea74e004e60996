/*
 * Opens BackPlanDetailActivity for one repayment-plan row and passes that row's CreditorPlanBean
 * as the "bean" extra. The hosting ProjectDebtPlanActivity and its context are reached through the
 * renderer that created this listener.
 */
package com.cc.ccfinance.ui.old;

import android.content.Intent;
import android.view.View;

import com.cc.ccfinance.entity.CreditorPlanBean;
import com.cc.ccfinance.ui.account.BackPlanDetailActivity;

/**
 * 打开回款计划详情
 */
class DebtPlanItemClickListener implements View.OnClickListener{
    final DebtPlanItemRenderer renderer;
    final CreditorPlanBean plan;

    DebtPlanItemClickListener(DebtPlanItemRenderer _renderer, CreditorPlanBean _plan) {
        renderer = _renderer;
        plan = _plan;
    }

    @Override
    public void onClick(View view) {
        renderer.activity.startActivity(new Intent(renderer.activity.context, BackPlanDetailActivity.class).putExtra("bean", plan));
    }
}
