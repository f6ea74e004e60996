/*
 * Marks every item of the open tab as read. It stores the first listed item's timestamp as that
 * tab's read date in shared preferences, copies it into the activity and redraws. The item binders
 * then grey every item whose timestamp is not after that date.
 */
package com.cc.ccfinance.ui.more;

import android.view.View;

import com.cc.ccfinance.entity.HelpCommonBean;
import com.cc.ccfinance.utils.SharePrefsUtil;

import java.util.List;

class MarkAllReadListener implements View.OnClickListener {
	final NewActActivity activity;
	
	MarkAllReadListener(NewActActivity  activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		// Tab 0 uses the platform adapter and keys, and any other tab uses the product ones.
		if(activity.tabIndex == 0){
			if(activity.sysAdapter == null){
				return;
			}
			List<HelpCommonBean> list = activity.sysAdapter.getItems();
			if(list != null && list.size()>0){
				SharePrefsUtil.put(activity.context, "SysSetReadDate", list.get(0).getTimestamp());
			}
			
			// This is read back even when the list is empty, so the field then holds the earlier
			// stored date or 0.
			activity.sysSetReadDate = (Long) SharePrefsUtil.get(activity.context, "SysSetReadDate", (long)0);
			activity.sysAdapter.notifyDataSetChanged();
		}else{
			if(activity.productAdapter == null){
				return;
			}
			List<HelpCommonBean> list = activity.productAdapter.getItems();
			if(list != null && list.size()>0){
				SharePrefsUtil.put(activity.context, "ProductSetReadDate", list.get(0).getTimestamp());
			}
			
			activity.productSetReadDate = (Long) SharePrefsUtil.get(activity.context, "ProductSetReadDate", (long)0);
			activity.productAdapter.notifyDataSetChanged();
		}
	}
}
