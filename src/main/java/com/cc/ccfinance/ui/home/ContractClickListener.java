/*
 * Click handler for the contract button of an investment row: it hands the row bean's link to the
 * owning fragment, which opens it in a viewer app.
 */
package com.cc.ccfinance.ui.home;

import android.text.TextUtils;
import android.view.View;

import com.cc.ccfinance.entity.InvestBean;

class ContractClickListener implements View.OnClickListener {
                final InvestBinder adapter;
                final InvestBean bean;
                ContractClickListener(InvestBinder adapter, InvestBean bean) {
                    this.adapter = adapter;
                    this.bean = bean;
                }
                @Override
                public void onClick(View v) {
                    // A null or empty link makes the click do nothing, so no intent is built for
                    // it.
                    if (!TextUtils.isEmpty(bean.getLink())) {
                        adapter.fragment.openLink(bean.getLink());
                    }

                }
            }
