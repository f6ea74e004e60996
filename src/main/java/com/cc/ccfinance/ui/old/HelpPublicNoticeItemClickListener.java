/*
 * Opens the tapped public notice's URL in a browser page, or shows a toast when the notice has no
 * URL.
 */
package com.cc.ccfinance.ui.old;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.cc.ccfinance.entity.HelpCommonBean;
import com.cc.ccfinance.utils.ToastUtil;
import com.fendafen.lib.utils.AppIntentUtils;

class HelpPublicNoticeItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	final private HelpPublicNoticeActivity activity;

	HelpPublicNoticeItemClickListener(final HelpPublicNoticeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		// Positions are one ahead of the adapter's items, so position 1 reads item 0.
		final HelpCommonBean bean = activity.adapter.getItems().get(position - 1);
		// Both a null and an empty URL count as "no details" here.
		if (TextUtils.isEmpty(bean.getUrl()))
			ToastUtil.show(activity, "该公告暂无详情信息");
		else
			AppIntentUtils.openBrowser(activity, bean.getUrl(), "Acme公告");
	}
}
