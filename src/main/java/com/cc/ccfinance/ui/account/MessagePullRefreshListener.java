/*
 * Drives paging of MessageListActivity's user messages: a pull down sets pageIndex back to 1, a
 * pull up increments it, and each gesture starts a new LoadUserMessagesTask.
 */
package com.cc.ccfinance.ui.account;

import android.widget.ListView;

import com.cc.ccfinance.R;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshBase;

class MessagePullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final MessageListActivity activity;
	
	MessagePullRefreshListener(MessageListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.pageIndex = 1;
		activity.new LoadUserMessagesTask(activity.context, false, true,
				R.string.string_loading_hard).execute();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The increment happens before execute, so any read of pageIndex by the task sees the next
		// page number.
		activity.pageIndex++;
		activity.new LoadUserMessagesTask(activity.context, false, true, R.string.string_loading_hard).execute();
	}

}
