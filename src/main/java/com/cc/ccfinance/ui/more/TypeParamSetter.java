/*
 * Adds a fixed "type" value of "1" to the parameter map built for InviteActivity's share-info
 * request.
 */
package com.cc.ccfinance.ui.more;

import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class TypeParamSetter implements ApiParams.ParamsFiller {
	final InviteActivity.AsyncShareInfoTask parent;

	TypeParamSetter(InviteActivity.AsyncShareInfoTask parent) {
		this.parent = parent;
	}

	@Override
	public void fill(HashMap<String, String> map) {
		map.put("type", "1");
	}
}
