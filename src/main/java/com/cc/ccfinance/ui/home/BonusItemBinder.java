package com.cc.ccfinance.ui.home;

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

class BonusItemBinder implements GenericAdapter.ItemBinder<BonusBean> {
	final BonusFragment owner;

	BonusItemBinder(BonusFragment owner) {
		this.owner = owner;
	}

	@Override
	public void bindView(View convertView, List<BonusBean> list, int pos,
			boolean convertViewChanged) {
		BonusFragment.ViewHolder viewHolder;
		if (convertViewChanged) {

			viewHolder = owner.new ViewHolder();

			viewHolder.bgLayout = (LinearLayout) convertView
					.findViewById(R.id.fuli_bg);

			viewHolder.amountText = (TextView) convertView
					.findViewById(R.id.textView_amount);

			viewHolder.flagText = (TextView) convertView
					.findViewById(R.id.textView_fl_flag);

			viewHolder.percText = (TextView) convertView
					.findViewById(R.id.textView_perc);

			viewHolder.effectiveText = (TextView) convertView
					.findViewById(R.id.textView_effective);

			viewHolder.ruleTitleText = (TextView) convertView
					.findViewById(R.id.textView_rule_title2);

			viewHolder.freeText = (TextView) convertView
					.findViewById(R.id.free_textview);

			viewHolder.numLayout = (RelativeLayout) convertView
					.findViewById(R.id.num_layout);

			viewHolder.ruleTexts = new TextView[3];
			viewHolder.ruleTexts[0] = (TextView) convertView
					.findViewById(R.id.textView_rule0);
			viewHolder.ruleTexts[1] = (TextView) convertView
					.findViewById(R.id.textView_rule1);
			viewHolder.ruleTexts[2] = (TextView) convertView
					.findViewById(R.id.textView_rule2);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (BonusFragment.ViewHolder) convertView.getTag();
		}

		BonusBean bean = list.get(pos);

		if (!TextUtils.isEmpty(bean.getEffective_date())) {
			if (NumberUtils.parseInt(bean.getEffective_date()) > 0) {
				viewHolder.effectiveText.setText("还有" + bean.getEffective_date() + "天过期");
			} else if (NumberUtils.parseInt(bean.getEffective_date()) < 0) {
				viewHolder.effectiveText.setText("已过期");
			} else {
				viewHolder.effectiveText.setText("当天过期");
			}

		} else {
			viewHolder.effectiveText.setText("");
		}

		if (owner.type == 1) {
			viewHolder.freeText.setVisibility(View.VISIBLE);
			viewHolder.numLayout.setVisibility(View.GONE);
		} else {
			viewHolder.freeText.setVisibility(View.GONE);
			viewHolder.numLayout.setVisibility(View.VISIBLE);
		}

		// 红包
		if (owner.type == 3) {

			viewHolder.amountText.setText(NumberUtils.formatMoney(bean.getAmount()));
			viewHolder.flagText.setVisibility(View.VISIBLE);
			viewHolder.percText.setVisibility(View.GONE);
			viewHolder.amountText.setTextColor(owner.getResources().getColor(
					R.color.text_dark_pink));
			viewHolder.flagText.setTextColor(owner.getResources().getColor(
					R.color.text_dark_pink));
			viewHolder.effectiveText.setTextColor(owner.getResources().getColor(
					R.color.text_dark_pink));
			viewHolder.bgLayout.setBackgroundResource(R.drawable.hongbao_img);

			viewHolder.ruleTexts[0].setText(bean.getTitle());
			viewHolder.ruleTexts[1].setText(bean.getCondition());

			if ("已激活".equals(bean.getStateN())) {
				viewHolder.ruleTexts[2].setText(bean.getActtime());
				viewHolder.effectiveText.setText(bean.getStateN());
				viewHolder.ruleTitleText.setText("激活时间:");
			} else {
				viewHolder.ruleTitleText.setText("有效期至:");
				viewHolder.ruleTexts[2].setText(NumberUtils.formatDate(bean.getEnd()));
			}

		}
		// 返现券
		else if (owner.type == 0) {

			viewHolder.amountText.setText(NumberUtils.formatMoney(bean.getAmount()));
			viewHolder.flagText.setVisibility(View.VISIBLE);
			viewHolder.percText.setVisibility(View.GONE);
			viewHolder.amountText.setTextColor(owner.getResources().getColor(
					R.color.text_dark_pink));
			viewHolder.flagText.setTextColor(owner.getResources().getColor(
					R.color.text_dark_pink));
			viewHolder.effectiveText.setTextColor(owner.getResources().getColor(
					R.color.text_dark_pink));
			viewHolder.bgLayout.setBackgroundResource(R.drawable.hongbao_img);
			viewHolder.ruleTexts[0].setText(bean.getSource());
			viewHolder.ruleTexts[1].setText(bean.getMemo());

			if (!TextUtils.isEmpty(bean.getUseendtime())) {
				viewHolder.ruleTexts[2].setText(bean.getUseendtime());
			} else {
				viewHolder.ruleTexts[2].setText("未知");
			}

		}
		// 获取加息券
		else if (owner.type == 2) {

			viewHolder.amountText.setText(bean.getCouponper());
			viewHolder.flagText.setVisibility(View.GONE);
			viewHolder.percText.setVisibility(View.VISIBLE);
			viewHolder.amountText.setTextColor(owner.getResources().getColor(
					R.color.text_orange_tip));
			viewHolder.percText.setTextColor(owner.getResources().getColor(
					R.color.text_orange_tip));
			viewHolder.effectiveText.setTextColor(owner.getResources().getColor(
					R.color.text_orange_tip));
			viewHolder.bgLayout.setBackgroundResource(R.drawable.jiaxi_img);
			viewHolder.ruleTexts[0].setText(bean.getCondition());

			if (TextUtils.isEmpty(bean.getUsetime())) {
				viewHolder.ruleTexts[1].setText(bean.getMemo());
				if (TextUtils.isEmpty(bean.getExpire())) {
					viewHolder.ruleTexts[2].setText("未知");
				} else {
					viewHolder.ruleTexts[2].setText(bean.getExpire());
				}
			} else {
				viewHolder.ruleTexts[1].setText(bean.getDebtname());
				if (!TextUtils.isEmpty(bean.getUsetime())
						&& bean.getUsetime().length() >= 10) {
					viewHolder.ruleTexts[2].setText(bean.getUsetime());
				} else {
					viewHolder.ruleTexts[2].setText("未知");
				}
			}

		}

		// 免费提现券
		else if (owner.type == 1) {
			viewHolder.effectiveText.setTextColor(owner.getResources().getColor(
					R.color.text_orange_tip));
			viewHolder.bgLayout.setBackgroundResource(R.drawable.jiaxi_img);
			viewHolder.ruleTexts[0].setText(bean.getSource());
			viewHolder.ruleTexts[1].setText(bean.getMemo());

			if (!TextUtils.isEmpty(bean.getUseendtime())) {
				viewHolder.ruleTexts[2].setText(bean.getUseendtime());
			} else {
				viewHolder.ruleTexts[2].setText("未知");
			}

		}
	}
}
