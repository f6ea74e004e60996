/*
 * Fills the money-flow page request with the session id, the activity's pageIndex and filterType,
 * and a fixed page size of 10, which sets how many rows each pull-up adds.
 */
package com.cc.ccfinance.ui.account;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class MoneyFlowingListParams implements ApiParams.ParamsFiller{
	final MoneyFlowingWaterActivity.MoneyFlowTask holder;
	MoneyFlowingListParams(MoneyFlowingWaterActivity.MoneyFlowTask holder){
		this.holder = holder;
	}
	public void fill(HashMap<String, String> args) {
		args.put("sessionid", UserInfo.sessionId);
		args.put("pn", String.valueOf(this.holder.activity.pageIndex));
		args.put("type", this.holder.activity.filterType);
		args.put("size", "10");
	}

}
