package com.cc.ccfinance.ui.account;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class JiaxiListParams implements ApiParams.ParamsFiller {

	final JiaxiListActivity.JiaxiListTask target;
	
	JiaxiListParams(JiaxiListActivity.JiaxiListTask target) {
		super();
		this.target = target;
	}

	@Override
	public void fill(HashMap<String, String> map) {
		
		map.put("sessionid", UserInfo.sessionId);
		map.put("pn", String.valueOf(target.activity.page));
		map.put("size", "10");
		// state is "1" when usedMode is set, otherwise "3". pn comes from page, with 10 items
		// per page.
		if (target.activity.usedMode) {
			map.put("state", "1");
		} else {
			map.put("state", "3");
		}
	}

}
