/*
 * Handles the repayment plan button of an investment row. It chooses by the bean's payment flag:
 * "1" opens the plan screen with the row's details, "0" shows the full-bid notice, and any other
 * value does nothing.
 */
package com.cc.ccfinance.ui.home;

import android.content.Intent;
import android.view.View;

import com.cc.ccfinance.entity.InvestBean;
import com.cc.ccfinance.ui.account.ReturnPlanActivity;

class RepaymentClickListener implements View.OnClickListener {
                final InvestBinder adapter;
                final InvestBean bean;
                final Double lixi;

                RepaymentClickListener(InvestBinder adapter, InvestBean bean, Double lixi) {
                    this.adapter = adapter;
                    this.bean = bean;
                    this.lixi = lixi;
                }

                @Override
                public void onClick(View v) {
                    if ("1".equals(bean.getPayment())) {
                        // The plan screen gets the debt id, buy and plan dates, plan type, buy
                        // record id, title and total interest as string extras, with the interest
                        // turned into text such as "50.0".
                        adapter.fragment.startActivity(
                                new Intent(adapter.fragment.context,
                                        ReturnPlanActivity.class)
                                        .putExtra("id", bean.getDebtid())
                                        .putExtra("buydate", bean.getBuy_date())
                                        .putExtra("plandate", bean.getPlandate())
                                        .putExtra("plantypeN", bean.getPlantypeN())
                                        .putExtra("buyrecid", bean.getBuyrecid())
                                        .putExtra("title", bean.getTitle())
                                        .putExtra("lixi", lixi + ""));
                    } else if ("0".equals(bean.getPayment())) {
                        // Delegates to the fragment, which builds and shows the one-button notice.
                        adapter.fragment.showFullBidHint();
                    }
                }
            }
