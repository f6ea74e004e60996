package com.cc.ccfinance.ui.account;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class FavourableParamsFiller implements ApiParams.ParamsFiller {
	final FavourableActivity.BonusLoadTask task;

	FavourableParamsFiller(
			FavourableActivity.BonusLoadTask listTask) {
		this.task = listTask;
	}

	@Override
	public void fill(HashMap<String, String> map) {
		// All values are read from the activity at fill time. projectBean must be non-null. state "2" and
		// type "1" are sent whatever activity.favourableType is.
		map.put("sessionid", UserInfo.sessionId);
		map.put("state", "2");
		map.put("type", "1");
		map.put("pn", "" + this.task.activity.pageNumber);
		map.put("size", String.valueOf(task.activity.pageSize));
		map.put("debtid", this.task.activity.projectBean.getId());
		map.put("amount", "" + this.task.activity.totalBuy);
	}
}
