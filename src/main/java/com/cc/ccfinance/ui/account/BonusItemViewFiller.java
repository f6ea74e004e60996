/*
 * Binds one row of JiaxiListActivity's coupon list to a BonusBean. On a row view's first bind it
 * looks up the child views into a JiaxiItemHolder kept as the view's tag, and later binds read
 * that holder back. The activity's usedMode flag decides whether the row shows usage details or
 * expiry details, while every row gets the same gray colours and background.
 */
package com.cc.ccfinance.ui.account;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.entity.BonusBean;
import com.cc.ccfinance.utils.NumberUtils;
import com.fendafen.lib.utils.GenericAdapter;

import java.util.List;

class BonusItemViewFiller implements GenericAdapter.ItemBinder<BonusBean> {

	final JiaxiListActivity activity;
	
	BonusItemViewFiller(JiaxiListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void bindView(View view, List<BonusBean> list,
			int position, boolean holderCreated) {
			JiaxiListActivity.JiaxiItemHolder holder;
			// When holderCreated is false, the view's tag must already hold a JiaxiItemHolder from
			// an earlier bind, or the cast in the else branch fails.
			if (holderCreated) {
				holder = activity.new JiaxiItemHolder();
				holder.container = (LinearLayout) view
						.findViewById(R.id.fuli_bg);
				holder.amountTxt = (TextView) view
						.findViewById(R.id.textView_amount);
				holder.statusTxt = (TextView) view
						.findViewById(R.id.textView_fl_flag);
				holder.rateTxt = (TextView) view
						.findViewById(R.id.textView_perc);
				holder.dateTxt = (TextView) view
						.findViewById(R.id.textView_effective);
				holder.titleTxt = (TextView) view
						.findViewById(R.id.textView_rule_title2);
				holder.tagTxts = new TextView[3];
				holder.tagTxts[0] = (TextView) view
						.findViewById(R.id.textView_rule0);
				holder.tagTxts[1] = (TextView) view
						.findViewById(R.id.textView_rule1);
				holder.tagTxts[2] = (TextView) view
						.findViewById(R.id.textView_rule2);
				view.setTag(holder);
			} else {
				holder = (JiaxiListActivity.JiaxiItemHolder) view.getTag();
			}
			BonusBean bonusBean = list.get(position);
			holder.amountTxt.setText(bonusBean
					.getCouponper());
			if (activity.usedMode) {
				holder.dateTxt.setText("已使用");
			} else {
				// effective_date is parsed as a day count: "3" gives the three-days-left text, any
				// negative value gives the expired text, and 0 gives the expires-today text.
				if (NumberUtils.parseIntSafe(bonusBean
						.getEffective_date()) > 0) {
					holder.dateTxt
							.setText("还有"
									+ bonusBean
											.getEffective_date()
									+ "天过期");
				} else if (NumberUtils.parseIntSafe(bonusBean
						.getEffective_date()) < 0) {
					holder.dateTxt.setText("已过期");
				} else {
					holder.dateTxt.setText("今天过期");
				}
			}
			// These properties are set on every bind, not only when the holder is new, so a reused
			// row never keeps styling from its previous item.
			holder.statusTxt.setVisibility(View.GONE);
			holder.rateTxt.setVisibility(View.VISIBLE);
			holder.amountTxt.setTextColor(
					activity.getResources().getColor(R.color.text_gray_light));
			holder.rateTxt.setTextColor(
					activity.getResources().getColor(R.color.text_gray_light));
			holder.dateTxt.setTextColor(
					activity.getResources().getColor(R.color.text_gray_light));
			holder.container
					.setBackgroundResource(R.drawable.hongbao_gray_bg);
			holder.tagTxts[0].setText(bonusBean
					.getCondition());
			if (activity.usedMode) {
				// 已使用
				holder.tagTxts[1]
						.setText(bonusBean.getDebtname());
				holder.titleTxt.setText("使用时间:");
				// A usage time shorter than 10 characters is treated like an empty one and shown
				// as unknown instead of the raw text.
				if (TextUtils.isEmpty(bonusBean
						.getUsetime())
						|| bonusBean.getUsetime()
								.length() < 10) {
					holder.tagTxts[2].setText("未知");
				} else {
					holder.tagTxts[2]
							.setText(bonusBean
									.getUsetime());
				}
			} else {
				holder.tagTxts[1]
						.setText(bonusBean.getMemo());
				holder.titleTxt.setText("有效期至:");
				// Unlike usetime, expire has no length check, so any non-empty value is shown as
				// it is.
				if (TextUtils.isEmpty(bonusBean
						.getExpire())) {
					holder.tagTxts[2].setText("未知");
				} else {
					holder.tagTxts[2]
							.setText(bonusBean
									.getExpire());
				}
			}
		}
}
