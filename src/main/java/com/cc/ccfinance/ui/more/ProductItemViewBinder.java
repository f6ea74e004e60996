/*
 * Draws one product announcement row with its title and minute-formatted time. The title is grey
 * when the item is read and dark otherwise. An item is read when its timestamp is at most
 * productSetReadDate or its database row has state "1".
 */
package com.cc.ccfinance.ui.more;

import android.view.View;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.entity.HelpCommonBean;
import com.cc.ccfinance.utils.NumberUtils;
import com.fendafen.lib.utils.GenericAdapter;

import java.util.List;

/** 产品公告item */
class ProductItemViewBinder implements GenericAdapter.ItemBinder<HelpCommonBean> {
	final NewActActivity activity;
	
	ProductItemViewBinder(NewActActivity activity){
		this.activity = activity;
	}

	@Override
	public void bindView(View view, List<HelpCommonBean> items, int pos, boolean firstBind) {
		NewActActivity.ViewHolder viewHolder;
		// A new row view gets a holder stored as its tag, and a recycled view reads it back.
		if (firstBind) {
			viewHolder = activity.new ViewHolder();
			viewHolder.titleView = (TextView) view
					.findViewById(R.id.item_txt);
			viewHolder.timeView = (TextView) view
					.findViewById(R.id.item_time);
			view.setTag(viewHolder);
		} else {
			viewHolder = (NewActActivity.ViewHolder) view.getTag();
		}
		
		HelpCommonBean bean = items.get(pos);
		viewHolder.titleView.setText(bean.getTitle());
		viewHolder.timeView.setText(NumberUtils.formatMinute("" + bean.getTimestamp()));
		// With a read date of 1000, an item stamped 900 turns grey without a query, while one
		// stamped 1200 is looked up in the database on every bind.
		if(activity.productSetReadDate>=bean.getTimestamp()){
			viewHolder.titleView.setTextColor(activity.getResources().getColor(R.color.text_gray));
		} else{
			
			HelpCommonBean tempBean = activity.findBean(bean.timestamp, bean.title, bean.type);
			if(tempBean == null){
				viewHolder.titleView.setTextColor(activity.getResources().getColor(R.color.black_translucent));
			}else if("1".equals(tempBean.state)){
				viewHolder.titleView.setTextColor(activity.getResources().getColor(R.color.text_gray));
			}else{
				viewHolder.titleView.setTextColor(activity.getResources().getColor(R.color.black_translucent));
			}
		}
	}

}
