/*
 * Fills one repayment plan row with the principal and interest behind a yuan sign, the planned
 * date, the sequence number in parentheses and a paid or pending state. The view holder is built
 * once per new row and kept in the tag. Each bind installs a click listener that opens the detail
 * screen for that row.
 */
package com.cc.ccfinance.ui.product;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.entity.CreditorPlanBean;
import com.cc.ccfinance.utils.NumberUtils;
import com.fendafen.lib.utils.GenericAdapter;

import java.util.List;

class CreditorPlanViewBinder implements GenericAdapter.ItemBinder<CreditorPlanBean> {
	final ProductIntroActivity activity;

	CreditorPlanViewBinder(ProductIntroActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void bindView(View view, List<CreditorPlanBean> items, int position, boolean createNew) {
		ProductIntroActivity.CreditorPlanHolder holder;
		// Seven views are looked up only for a newly created row; a reused row brings its
		// CreditorPlanHolder in the tag.
		if (createNew) {
			holder = this.activity.new CreditorPlanHolder();
			holder.itemLayout = (LinearLayout) view.findViewById(R.id.layout_bg);
			holder.principalText = (TextView) view.findViewById(R.id.benjin_textview);
			holder.interestText = (TextView) view.findViewById(R.id.lixi_textview);
			holder.dateText = (TextView) view.findViewById(R.id.time_textView);
			holder.stateText = (TextView) view.findViewById(R.id.state_textview);
			holder.seqText = (TextView) view.findViewById(R.id.seq_textview);
			holder.stateIcon = (ImageView) view.findViewById(R.id.tip_imageview);
			view.setTag(holder);
		} else {
			holder = (ProductIntroActivity.CreditorPlanHolder) view.getTag();
		}
		CreditorPlanBean row = items.get(position);
		
		holder.principalText.setText("￥" + NumberUtils.formatMoney(row.getPrincipal()));//金额
		holder.interestText.setText("￥" + NumberUtils.formatMoney(row.getInterest()));//利息
		holder.dateText.setText(NumberUtils.formatDate(row.getPlandate()));//计划日期
		// A seq of 3 shows as "(3)".
		holder.seqText.setText("(" + row.getSeq() + ")");
		// A new listener is set on every bind because a recycled row now shows a different bean;
		// keeping the old listener would open the wrong plan.
		holder.itemLayout.setOnClickListener(new CreditorPlanClickListener(this, row));
		// Only the state string "1" counts as paid; any other value, including null, gets the
		// pending look. Both branches set every color and the icon, because a recycled row still
		// carries the styling of the row it showed before.
		if ("1".equals(row.getState())) {
			holder.stateText.setText("已回款");
			holder.stateText.setTextColor(this.activity.getResources().getColor(R.color.text_gray_dark));
			holder.principalText.setTextColor(this.activity.getResources().getColor(R.color.text_gray));
			holder.interestText.setTextColor(this.activity.getResources().getColor(R.color.text_gray));
			holder.dateText.setTextColor(this.activity.getResources().getColor(R.color.text_gray));
			holder.seqText.setTextColor(this.activity.getResources().getColor(R.color.text_gray));
			holder.stateIcon.setImageResource(R.drawable.gray_huikuan);
		} else {
			holder.stateText.setText("待回款");
			holder.stateText.setTextColor(this.activity.getResources().getColor(R.color.text_dark_pink));
			holder.principalText.setTextColor(this.activity.getResources().getColor(R.color.black_translucent));
			holder.interestText.setTextColor(this.activity.getResources().getColor(R.color.black_translucent));
			holder.dateText.setTextColor(this.activity.getResources().getColor(R.color.black_translucent));
			holder.seqText.setTextColor(this.activity.getResources().getColor(R.color.black_translucent));
			holder.stateIcon.setImageResource(R.drawable.red_huikuan);
		}
	}
}
