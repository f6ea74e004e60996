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
        paramHashMap.put("buymin", this.task.activity.minBuyAmount);
        paramHashMap.put("buymax", this.task.activity.maxBuyAmount);
        paramHashMap.put("ratemin", this.task.activity.minRate);
        paramHashMap.put("ratemax", this.task.activity.maxRate);
        paramHashMap.put("periodmin", this.task.activity.minPeriod);
        paramHashMap.put("periodmax", this.task.activity.maxPeriod);
        paramHashMap.put("balancemin", this.task.activity.balanceRemain);
        // Each checkbox is sent as "1" when checked and "0" otherwise.
        paramHashMap.put("rebate", this.task.activity.rebateCheckBox.isChecked() ? "1" : "0");
        paramHashMap.put("ratecoupon", this.task.activity.rateCouponCheckBox.isChecked() ? "1" : "0");
        // When every product type is selected, prodtype is put as null rather than
        // activity.typeValueString.
        if (this.task.activity.typeSize == this.task.activity.typeValues.size())
            paramHashMap.put("prodtype", null);
        else
            paramHashMap.put("prodtype", this.task.activity.typeValueString);
    }
}
