/*
 * Adds no fields, so the rule-list request carries only what ApiParams.buildSignedParams puts in
 * the map itself.
 */
package com.cc.ccfinance.asynctask;

import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class BankRangeParamFiller implements ApiParams.ParamsFiller {
	final BankRangeAsnyTask task;

	BankRangeParamFiller(BankRangeAsnyTask task) {
		this.task = task;
	}

	@Override
	public void fill(HashMap<String, String> paramsMap) {
	}
}
