/*
 * Fills the buy-record request with the debtid extra from the activity's launching intent, its
 * current pageNo and a page size of 10.
 */
package com.cc.ccfinance.ui.old;

import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class ProjectDetailsParams implements ApiParams.ParamsFiller {

	final private ProjectDetailsPratActivity.BuyRecordTask parent;

	ProjectDetailsParams(final ProjectDetailsPratActivity.BuyRecordTask parent){
		this.parent = parent;
	}

	@Override
    public void fill(final HashMap<String, String> params) {
		params.put("debtid", parent.activity.getIntent().getStringExtra("debtid"));
		params.put("pn", String.valueOf(parent.activity.pageNo));
		params.put("size", "10");
	}
}
