/*
 * Supplies the request parameters for one page of a repayment plan. It reads the activity's debtId
 * and current pageNum through the DebtPlanLoadTask it was given, at the moment fill is called, and
 * adds a fixed page size of 10.
 */
package com.cc.ccfinance.ui.old;

import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

/**
 * 还款计划请求参数
 */
class DebtPlanParamsFiller implements ApiParams.ParamsFiller{

    final ProjectDebtPlanActivity.DebtPlanLoadTask task;

    DebtPlanParamsFiller(ProjectDebtPlanActivity.DebtPlanLoadTask _task) {
        task = _task;
    }

    @Override
    public void fill(HashMap<String, String> paramsMap) {
        paramsMap.put("debtid", task.activity.debtId + "");
        paramsMap.put("pn", String.valueOf(task.activity.pageNum));
        paramsMap.put("size", "10");
    }
}
