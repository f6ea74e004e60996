/*
 * Adds the platform request's page parameters: pn is the activity's current sysPage, size is fixed
 * at ten, and code selects platform announcements.
 */
package com.cc.ccfinance.ui.more;

import com.cc.ccfinance.constants.WebUrls;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

/** 平台公告 接口参数 */
class SysPageParamsFiller implements ApiParams.ParamsFiller {
	final NewActActivity.SysLoadTask parent;
	
	SysPageParamsFiller(NewActActivity.SysLoadTask parent) {
		this.parent = parent;
	}


	@Override
	public void fill(HashMap<String, String> map) {
		map.put("pn", "" + parent.activity.sysPage);
		map.put("size", "10");
		map.put("code", WebUrls.pubWebsite);// 平台
	}
	
}
