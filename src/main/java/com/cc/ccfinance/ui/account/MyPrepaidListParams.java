/*
 * Fills the recharge record page request with the session id, the activity's current pageIndex,
 * and a fixed page size of 10.
 */
package com.cc.ccfinance.ui.account;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class MyPrepaidListParams implements ApiParams.ParamsFiller{
	final MyPrepaidActivity.RechargeRecordTask holder;
	MyPrepaidListParams(MyPrepaidActivity.RechargeRecordTask holder){
		this.holder = holder;
	}
	public void fill(HashMap<String, String> args) {
		args.put("sessionid", UserInfo.sessionId);
		args.put("pn", String.valueOf(this.holder.activity.pageIndex));
		args.put("size", "10");
		
	}

}
