/*
 * Adds the owning activity's projectId to a request's parameters under the key "id", turned into a
 * string by concatenation.
 */
package com.cc.ccfinance.ui.product;

import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class DebtIdParamsFiller implements ApiParams.ParamsFiller {
	final ProductDetailActivity.LoadDetailTask taskOwner;
	DebtIdParamsFiller(ProductDetailActivity.LoadDetailTask taskOwner) {
		this.taskOwner = taskOwner;
	}
	@Override
	public void fill(HashMap<String, String> params) {
		params.put("id", taskOwner.activity.projectId + "");
	}
}
