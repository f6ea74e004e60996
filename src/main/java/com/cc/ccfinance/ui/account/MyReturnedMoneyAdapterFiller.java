/*
 * Binds one repayment plan entry into a row of MyReturnedMoneyActivity's list, showing the plan
 * date, principal, interest, period counter, title and a paid or pending badge.
 */
package com.cc.ccfinance.ui.account;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.entity.CreditorPlanBean;
import com.cc.ccfinance.utils.NumberUtils;
import com.fendafen.lib.utils.GenericAdapter;

import java.util.List;

class MyReturnedMoneyAdapterFiller implements GenericAdapter.ItemBinder<CreditorPlanBean>{
	final MyReturnedMoneyActivity activity;
	MyReturnedMoneyAdapterFiller(MyReturnedMoneyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void bindView(View view, List<CreditorPlanBean> items, int position,
			boolean forceUpdate) {
		MyReturnedMoneyActivity.PlanViewHolder holder = null;
		// New rows look up seven views once and cache them in the tag; reused rows take the holder
		// back from the tag. The background layout is cached but not set here.
		if (forceUpdate) {
			holder = this.activity.new PlanViewHolder();
			holder.stateText = (TextView) view.findViewById(R.id.textView_state);
			holder.timeText = (TextView) view.findViewById(R.id.textView_time);
			holder.background = (LinearLayout) view.findViewById(R.id.layout_bg);
			holder.principalText = (TextView) view.findViewById(R.id.backplan_detail_txt_moneyplan);
			holder.titleText = (TextView) view.findViewById(R.id.backplan_detail_txt_title);
			holder.orderText = (TextView) view.findViewById(R.id.backplan_detail_txt_order);
			holder.interestText = (TextView) view.findViewById(R.id.backplan_detail_txt_bonusplan);
			view.setTag(holder);
		} else {
			holder = (MyReturnedMoneyActivity.PlanViewHolder) view.getTag();
		}

		CreditorPlanBean bean = items.get(position);

		holder.timeText.setText(
				NumberUtils.formatPlanDate(bean.getPlandate()));
		holder.principalText.setText(
				NumberUtils.formatMoney(bean.getPrincipal()));
		holder.interestText.setText(
				NumberUtils.formatMoney(bean.getInterest()));

		// seq is split on "/": "3/12" is shown as period 3 of 12. With fewer than two parts the
		// order text is left as it was, so a reused row can keep an earlier entry's value.
		String[] parts = bean.getSeq().split("/");
		if (parts.length >= 2) {
			holder.orderText.setText(parts[0] + "期/共" + parts[1] + "期");
		}

		holder.titleText.setText(bean.getTitle());
		// State "1" gets the paid label, a grey badge and grey interest; every other state gets
		// the pending label, a pink badge and pink interest, so both branches reset all three for
		// reused rows.
		if ("1".equals(bean.getState())) {
			holder.stateText.setText("已回款");
			holder.stateText.setBackgroundDrawable(this.activity.getResources()
					.getDrawable(R.drawable.bg_corner_gray));
			holder.interestText.setTextColor(this.activity.getResources()
					.getColor(R.color.gray_light_text));
		} else {
			holder.stateText.setText("待回款");
			holder.stateText.setBackgroundDrawable(this.activity.getResources()
					.getDrawable(R.drawable.bg_corner_pink));
			holder.interestText.setTextColor(this.activity.getResources()
					.getColor(R.color.text_dark_pink));
		}

	
	}

}
