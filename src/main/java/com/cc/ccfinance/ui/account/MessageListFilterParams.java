/*
 * Fills request arguments for the activity's message update task: the session id, requestState
 * sent as type, and a comma-joined ids value.
 */
package com.cc.ccfinance.ui.account;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;
import com.cc.ccfinance.utils.AppLogger;

import java.util.HashMap;

class MessageListFilterParams implements ApiParams.ParamsFiller {
	final MessageListActivity.UpdateUserMessagesTask holder;
	MessageListFilterParams(MessageListActivity.UpdateUserMessagesTask holder) {
		this.holder = holder;
	}
	public void fill(HashMap<String, String> args) {
		args.put("sessionid", UserInfo.sessionId);
		args.put("type", holder.activity.requestState);
		String ids = "";
		// markAllReadFlag takes precedence over any selection and sends "all"; with no flag and no
		// selection, ids stays an empty string.
		if (holder.activity.markAllReadFlag) {
			ids = "all";
		} else {
			if (this.holder.activity.selectedIds.size() > 0) {
				String tmp = "";
				for (int i = 0; i < this.holder.activity.selectedIds.size(); i++) {
					// Example: selectedIds [5, 9] builds ",5,9", which the substring below trims
					// to "5,9".
					tmp = tmp + "," + this.holder.activity.selectedIds.get(i);
				}
				// drop the leading comma
				ids = tmp.substring(1, tmp.length());
			}
		}
		AppLogger.print("ids:" + ids);
		args.put("ids", ids);
	}

}
