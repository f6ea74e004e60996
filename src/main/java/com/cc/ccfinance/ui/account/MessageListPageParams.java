/*
 * Supplies the session id and the activity's current pageIndex and pageSize, as pn and size, to
 * the message list page request; the values are read when fill runs.
 */
package com.cc.ccfinance.ui.account;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class MessageListPageParams implements ApiParams.ParamsFiller{
	final MessageListActivity.LoadUserMessagesTask holder;
	MessageListPageParams(MessageListActivity.LoadUserMessagesTask holder) {
	this.holder = holder;
	}
	public void fill(HashMap<String, String> args) {
		args.put("sessionid", UserInfo.sessionId);
		args.put("pn", holder.activity.pageIndex + "");
		args.put("size", String.valueOf(holder.activity.pageSize));
	}
}
