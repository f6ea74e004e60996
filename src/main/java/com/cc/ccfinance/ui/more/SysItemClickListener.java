/*
 * Marks the clicked platform announcement as read, then opens its URL with its title through
 * BrowserLauncher, or shows a toast when the URL is empty.
 */
package com.cc.ccfinance.ui.more;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.cc.ccfinance.entity.HelpCommonBean;
import com.cc.ccfinance.utils.BrowserLauncher;
import com.cc.ccfinance.utils.ToastUtil;

/** 平台公告点击item */
class SysItemClickListener implements AdapterView.OnItemClickListener {
	final NewActActivity activity;
	
	SysItemClickListener(NewActActivity  activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, final View view,
							int position, long id) {
		// Subtracts one because position 0 is the pull-to-refresh header row.
		HelpCommonBean bean = activity.sysAdapter.getItems().get(position - 1);
		activity.markAsRead(bean);
		if (TextUtils.isEmpty(bean.getUrl())) {
			ToastUtil.show(activity, "暂无详情信息");// 提示暂无详情信息:-)
		} else {
			BrowserLauncher.openBrowser(activity, bean.getUrl(), bean.getTitle(), true);
		}
	}
}
