/*
 * Supplies the parameters for FrozenListActivity's paged load: the current session id, the
 * activity's pageNo and a page size of 10.
 */
package com.cc.ccfinance.ui.old;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class FrozenListParams implements ApiParams.ParamsFiller {

	final private FrozenListActivity.FrozenLoadTask parent;

	FrozenListParams(final FrozenListActivity.FrozenLoadTask parent) {
		this.parent = parent;
	}

	@Override
	public void fill(final HashMap<String, String> params) {
		params.put("sessionid", UserInfo.sessionId);
		params.put("pn", String.valueOf(parent.activity.pageNo));
		params.put("size", "10");
	}
}
