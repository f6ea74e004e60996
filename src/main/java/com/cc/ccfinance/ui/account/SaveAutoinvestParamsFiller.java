package com.cc.ccfinance.ui.account;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

/**
 * Builds the save-auto-invest request from the activity's form fields, its checkboxes and the
 * trade password entered in the dialog.
 */
class SaveAutoinvestParamsFiller implements ApiParams.ParamsFiller {

    final SetttingAutoPurActivity.SaveAutoinvestAsyncTask task;

    SaveAutoinvestParamsFiller(SetttingAutoPurActivity.SaveAutoinvestAsyncTask t) {
        this.task = t;
    }

    @Override
    public void fill(HashMap<String, String> paramHashMap) {
        paramHashMap.put("sessionid", UserInfo.sessionId);
        paramHashMap.put("tradepwd", this.task.activity.tradePassword);
        paramHashMap.put("buymin", this.task.activity.buyMin);
        paramHashMap.put("buymax", this.task.activity.buyMax);
        paramHashMap.put("ratemin", this.task.activity.rateMin);
        paramHashMap.put("ratemax", this.task.activity.rateMax);
        paramHashMap.put("periodmin", this.task.activity.periodMin);
        paramHashMap.put("periodmax", this.task.activity.periodMax);
        paramHashMap.put("balancemin", this.task.activity.balanceMin);
        // Each checkbox is sent as "1" when checked and "0" otherwise.
        paramHashMap.put("rebate", this.task.activity.rebateCheck.isChecked() ? "1" : "0");
        paramHashMap.put("ratecoupon", this.task.activity.rateCouponCheck.isChecked() ? "1" : "0");
        // When every product type is selected, prodtype is put as null rather than
        // activity.prodType.
        if (this.task.activity.selectedTypeCount == this.task.activity.prodTypes.size())
            paramHashMap.put("prodtype", null);
        else
            paramHashMap.put("prodtype", this.task.activity.prodType);
    }
}
