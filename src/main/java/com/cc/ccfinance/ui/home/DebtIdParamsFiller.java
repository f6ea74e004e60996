/*
 * Fills the form for one debt refresh request with a single "debtid" field taken from the first id
 * passed in; any further ids and the stored task are not read.
 */
package com.cc.ccfinance.ui.home;

import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class DebtIdParamsFiller implements ApiParams.ParamsFiller{
    final ProjectListFragment.DebtRefreshTask task;
    final String[] debtIds;
    DebtIdParamsFiller(ProjectListFragment.DebtRefreshTask task, String[] debtIds){
        this.task = task;
        this.debtIds = debtIds;
    }
    @Override
    public void fill(HashMap<String, String> formData) {
        formData.put("debtid", ""+ debtIds[0]);
    }
}
