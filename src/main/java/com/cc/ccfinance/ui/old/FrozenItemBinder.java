/*
 * Binds one FrozenBean to a four-text list row for FrozenListActivity. The row shows the amount in
 * blue with a 元 suffix, the type, the getRegdate value and the memo.
 */
package com.cc.ccfinance.ui.old;

import android.view.View;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.entity.FrozenBean;
import com.fendafen.lib.utils.GenericAdapter;

import java.util.List;

class FrozenItemBinder implements GenericAdapter.ItemBinder<FrozenBean> {

	final private FrozenListActivity activity;

	FrozenItemBinder(final FrozenListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void bindView(final View view, final List<FrozenBean> authItems, final int position, final boolean reUse) {
		FrozenListActivity.ItemHolder holder;
		// When reUse is true, the four TextViews are looked up once and cached in an ItemHolder
		// set as the view's tag. When it is false, the holder stored earlier on that view is read
		// back.
		if (reUse) {
			holder = activity.new ItemHolder();
			holder.amountView = (TextView) view.findViewById(R.id.left_top);
			holder.typeView = (TextView) view.findViewById(R.id.right_top);
			holder.dateView = (TextView) view.findViewById(R.id.left_bottom);
			holder.statusView = (TextView) view.findViewById(R.id.right_bottom);
			view.setTag(holder);
		} else {
			holder = (FrozenListActivity.ItemHolder) view.getTag();
		}
		FrozenBean bean = authItems.get(position);
		holder.typeView.setText(bean.getType());
		// The amount is concatenated with 元, so an amount of 100 shows as "100元".
		holder.amountView.setText(bean.getAmount()+"元");
		holder.amountView.setTextColor(activity.getResources().getColor(R.color.text_blue));
		holder.dateView.setText(bean.getRegdate());
		holder.statusView.setText(bean.getMemo());
	}
}
