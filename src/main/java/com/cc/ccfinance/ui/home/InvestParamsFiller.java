package com.cc.ccfinance.ui.home;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class InvestParamsFiller implements ApiParams.ParamsFiller {
	final AccountFragment.InvestCountTask owner;

	InvestParamsFiller(AccountFragment.InvestCountTask owner) {
		this.owner = owner;
	}

	@Override
	public void fill(HashMap<String, String> paramsMap) {
		paramsMap.put("sessionid", UserInfo.sessionId);
		paramsMap.put("size", "1");
		paramsMap.put("pn", "1");
		paramsMap.put("state", "2");
	}
}
