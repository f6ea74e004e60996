/*
 * Binds one InvestBean to a row of the investment list. On a fresh row it looks up each child view
 * once and stores them in a view holder kept as the row's tag; on a recycled row it reuses that
 * tag. It then formats rates, amounts, dates and state into the views and picks button backgrounds
 * from the activity's static tab type. Last, it attaches new contract and repayment listeners that
 * carry the current bean.
 */
package com.cc.ccfinance.ui.home;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.entity.InvestBean;
import com.cc.ccfinance.ui.account.ManageMoneyActivity;
import com.cc.ccfinance.utils.NumberUtils;
import com.fendafen.lib.utils.GenericAdapter;

import java.text.DecimalFormat;
import java.util.List;

class InvestBinder implements GenericAdapter.ItemBinder<InvestBean> {
        final ManageMoneyFragment fragment;

        InvestBinder(ManageMoneyFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void bindView(View root, List<InvestBean> contextList,
                             final int position, boolean isConvertViewNull) {
            ManageMoneyFragment.InvestViewHolder holder;
            // The holder must be made by the fragment instance because InvestViewHolder is a
            // non-static inner class of ManageMoneyFragment.
            if (isConvertViewNull) {
                holder = fragment.new InvestViewHolder();
                holder.rate = (TextView) root.findViewById(R.id.textView_rate);
                holder.rateCoupon = (TextView) root.findViewById(R.id.textView_jiaxirate);
                holder.amount = (TextView) root.findViewById(R.id.textView_amount);
                holder.title = (TextView) root.findViewById(R.id.textView_title);
                holder.buyTime = (TextView) root.findViewById(R.id.textView_time);
                holder.endTime = (TextView) root.findViewById(R.id.textView_endtime);
                holder.hadInterestText = (TextView) root.findViewById(R.id.yishoulixi_txt);
                holder.unHadInterestText = (TextView) root.findViewById(R.id.weishoulixi_txt);
                holder.hadPrincipalText = (TextView) root.findViewById(R.id.yishoubenjin_txt);
                holder.state = (TextView) root.findViewById(R.id.state_txt);
                holder.seq = (TextView) root.findViewById(R.id.qishu_txt);
                holder.contractButton = (TextView) root.findViewById(R.id.textView_hetong);
                holder.repaymentPlanButton = (TextView) root
                        .findViewById(R.id.textView_huikuanjihua);
                root.setTag(holder);
            } else {
                // A recycled row already carries the holder from its first bind, so the
                // findViewById lookups are skipped.
                holder = (ManageMoneyFragment.InvestViewHolder) root.getTag();
            }
            // The bean is taken fresh on every bind because a recycled row may now stand for a
            // different position.
            final InvestBean bean = contextList.get(position);

            String rate = "";
            if (!TextUtils.isEmpty(bean.getRate())) {
                // The rate is stored as a fraction and shown as a percent with one or two decimals
                // and no forced integer digit: "0.0825" gives "8.25", "0.08" gives "8.0", and
                // "0.005" gives ".5".
                DecimalFormat df = new DecimalFormat("#########.0#");
                rate = df.format(NumberUtils.toDouble(bean.getRate()) * 100);
            } else {
                // An empty or null rate skips parsing and shows "0%".
                rate = "0";
            }
            holder.rate.setText(rate + "%");
            holder.amount.setText(NumberUtils.formatMoney(bean.getDebtamount()));
            holder.title.setText(bean.getTitle());
            holder.buyTime.setText(bean.getBuy_date());
            holder.endTime.setText(bean.getPlandate());
            holder.state.setText(bean.getStateN());
            // The period count is shown in parentheses after a space, so a seq of 3 reads " (3)".
            holder.seq.setText(" (" + bean.getSeq() + ")");
            // 已收本金
            holder.hadPrincipalText.setText(NumberUtils.formatMoney(bean
                    .getHad_principal()));

            holder.hadInterestText.setText(NumberUtils.formatMoney(bean
                    .getHad_interest()));
            holder.unHadInterestText.setText(NumberUtils.formatMoney(bean
                    .getUn_interest()));
            // Total interest is received plus unreceived interest, for example 12.5 + 37.5 = 50.0;
            // it is handed to the repayment listener for the plan screen.
            final Double lixi = NumberUtils.toDouble(bean.getHad_interest())
                    + NumberUtils.toDouble(bean.getUn_interest());
            // The coupon view is hidden when the coupon rate is empty or parses to zero, so only a
            // real extra rate shows.
            holder.rateCoupon.setVisibility(TextUtils.isEmpty(bean.getRatecoupon_per())
                    || NumberUtils.toDouble(bean.getRatecoupon_per()) == 0d
                    ? View.GONE : View.VISIBLE);
            // The text is set even when the view is hidden; with the fragment's "#0.0" format a
            // coupon of "0.005" reads "+0.5%".
            holder.rateCoupon.setText("+" + fragment.percentFormat.format(
                    NumberUtils.toDouble(bean.getRatecoupon_per()) * 100) + "%");
            // Tab type "1" gives both buttons the same background; any other tab type gives each
            // button its own background.
            if ("1".equals(ManageMoneyActivity.tabType)) {
                holder.contractButton
                        .setBackgroundResource(R.drawable.rectangle229);
                holder.repaymentPlanButton
                        .setBackgroundResource(R.drawable.rectangle229);
            } else {
                holder.contractButton
                        .setBackgroundResource(R.drawable.rectangle227);
                holder.repaymentPlanButton
                        .setBackgroundResource(R.drawable.rectangle228);

            }
            // New listeners are made on every bind so that a recycled row's buttons act on the
            // bean now shown, not the one bound before.
            holder.contractButton.setOnClickListener(new ContractClickListener(this, bean));
            holder.repaymentPlanButton.setOnClickListener(new RepaymentClickListener(this, bean, lixi));
        }
    }
