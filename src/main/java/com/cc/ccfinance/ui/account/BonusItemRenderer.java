/*
 * Binds one BonusBean row of FreeWithdrawalActivity's list into a recycled view. When refresh is
 * true, the views are looked up once and cached in the view's tag as a WithdrawalViewHolder, and
 * later binds reuse that holder. The activity's isUsed flag chooses between two layouts: a
 * used-coupon layout that shows the use time, and an unused one that shows days left and the end
 * date.
 */
package com.cc.ccfinance.ui.account;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.entity.BonusBean;
import com.cc.ccfinance.utils.NumberUtils;
import com.fendafen.lib.utils.GenericAdapter;

import java.util.List;

class BonusItemRenderer implements GenericAdapter.ItemBinder<BonusBean> {
	final FreeWithdrawalActivity activity;

	BonusItemRenderer(FreeWithdrawalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void bindView(View convertView, List<BonusBean> dataList,
			int position, boolean refresh) {
		FreeWithdrawalActivity.WithdrawalViewHolder holder = null;
		// refresh must be true on a view's first bind, because the else branch reads back the
		// holder that this branch stores in the tag.
		if (refresh) {
			holder = this.activity.new WithdrawalViewHolder();
			holder.itemLayout = (LinearLayout) convertView
					.findViewById(R.id.fuli_bg);
			holder.amountText = (TextView) convertView
					.findViewById(R.id.textView_amount);
			holder.flagText = (TextView) convertView
					.findViewById(R.id.textView_fl_flag);
			holder.percentText = (TextView) convertView
					.findViewById(R.id.textView_perc);
			holder.effectiveText = (TextView) convertView
					.findViewById(R.id.textView_effective);
			holder.ruleTitle = (TextView) convertView
					.findViewById(R.id.textView_rule_title2);
			holder.freeText = (TextView) convertView
					.findViewById(R.id.free_textview);
			holder.numLayout = (RelativeLayout) convertView
					.findViewById(R.id.num_layout);
			holder.ruleTexts = new TextView[3];
			holder.ruleTexts[0] = (TextView) convertView
					.findViewById(R.id.textView_rule0);
			holder.ruleTexts[1] = (TextView) convertView
					.findViewById(R.id.textView_rule1);
			holder.ruleTexts[2] = (TextView) convertView
					.findViewById(R.id.textView_rule2);
			convertView.setTag(holder);
		} else {
			holder = (FreeWithdrawalActivity.WithdrawalViewHolder) convertView.getTag();
		}
		BonusBean bean = dataList.get(position);
		// The free label, the hidden number layout, the gray colors and the gray background are
		// all set on every bind, so a recycled view does not keep another row's look.
		holder.freeText.setVisibility(View.VISIBLE);
		holder.numLayout.setVisibility(View.GONE);
		if (this.activity.isUsed) {
			holder.effectiveText.setText("已使用");
		} else {
			// parseIntSafe turns the effective date into a day count: 3 gives "还有3天过期", -1 gives
			// "已过期", and 0 gives "今天过期".
			if (NumberUtils.parseIntSafe(bean.getEffective_date()) > 0) {
				holder.effectiveText.setText("还有"
						+ bean.getEffective_date() + "天过期");
			} else if (NumberUtils.parseIntSafe(bean.getEffective_date()) < 0) {
				holder.effectiveText.setText("已过期");
			} else {
				holder.effectiveText.setText("今天过期");
			}
		}
		holder.effectiveText.setTextColor(this.activity.getResources()
				.getColor(R.color.text_gray_light));
		holder.freeText.setTextColor(this.activity.getResources()
				.getColor(R.color.text_gray_light));
		holder.itemLayout.setBackgroundResource(R.drawable.hongbao_gray_bg);
		
		// Source and memo fill the first two rule lines in both states; only the third line and
		// its title depend on isUsed.
		holder.ruleTexts[0].setText(bean.getSource());
		holder.ruleTexts[1].setText(bean.getMemo());
		if (this.activity.isUsed) {
			holder.ruleTitle.setText("使用时间:");
			// A use time shorter than 10 characters is shown as "未知", the same as a missing one;
			// any string of 10 or more characters is shown unchanged.
			if (!TextUtils.isEmpty(bean.getUsetime())
					&& bean.getUsetime().length() >= 10) {
				holder.ruleTexts[2].setText(bean.getUsetime());
			} else {
				holder.ruleTexts[2].setText("未知");
			}
		} else {
			holder.ruleTitle.setText("有效期至:");
			if (TextUtils.isEmpty(bean.getUseendtime())) {
				holder.ruleTexts[2].setText("未知");
			} else {
				holder.ruleTexts[2].setText(bean.getUseendtime());
			}
		}
	}
}
