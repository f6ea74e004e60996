/*
 * Sends the owning task's debtId as debtid; concatenation with an empty string turns a null id
 * into the text null.
 */
package com.cc.ccfinance.asynctask;

import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class RefreshPriceParamFiller implements ApiParams.ParamsFiller {
    final RefreshPriceAsnyTask task;

    RefreshPriceParamFiller(RefreshPriceAsnyTask task) {
        this.task = task;
    }

    @Override
    public void fill(HashMap<String, String> paramsMap) {
        paramsMap.put("debtid", "" + task.debtId);
    }
}
