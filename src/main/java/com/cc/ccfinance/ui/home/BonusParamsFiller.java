package com.cc.ccfinance.ui.home;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class BonusParamsFiller implements ApiParams.ParamsFiller {
	final BonusFragment.BonusListTask task;

	BonusParamsFiller(BonusFragment.BonusListTask task) {
		this.task = task;
	}

	@Override
	public void fill(HashMap<String, String> paramsMap) {
		paramsMap.put("sessionid", UserInfo.sessionId);
		paramsMap.put("pn",
				String.valueOf(task.fragment.pageNo));
		paramsMap.put("size", String.valueOf("10"));
		paramsMap.put("state", String.valueOf("2"));
	}
}
