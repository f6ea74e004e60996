package com.cc.ccfinance.ui.account;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class FavourableParamsFiller implements ApiParams.ParamsFiller {
	final FavourableActivity.ListTask task;

	FavourableParamsFiller(
			FavourableActivity.ListTask listTask) {
		this.task = listTask;
	}

	@Override
	public void fill(HashMap<String, String> map) {
		// All values are read from the activity at fill time. debt must be non-null. state "2" and
		// type "1" are sent whatever activity.type is.
		map.put("sessionid", UserInfo.sessionId);
		map.put("state", "2");
		map.put("type", "1");
		map.put("pn", "" + this.task.activity.page);
		map.put("size", String.valueOf(task.activity.pageSize));
		map.put("debtid", this.task.activity.debt.getId());
		map.put("amount", "" + this.task.activity.balance);
	}
}
