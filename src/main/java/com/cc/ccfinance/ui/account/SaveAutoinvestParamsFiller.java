/*
 * Builds the save request for the automatic purchase settings from SetttingAutoPurActivity's
 * fields. These are the trade password, the purchase amount, rate and period ranges, the balance
 * to keep, two checkbox flags and the product type selection.
 */
package com.cc.ccfinance.ui.account;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class SaveAutoinvestParamsFiller implements ApiParams.ParamsFiller {

    final SetttingAutoPurActivity.SaveAutoinvestAsyncTask task;

    SaveAutoinvestParamsFiller(SetttingAutoPurActivity.SaveAutoinvestAsyncTask t) {
        this.task = t;
    }

    @Override
    public void fill(HashMap<String, String> map) {
        map.put("sessionid", UserInfo.sessionId);
        // tradePassword was stored by AutoinvestPwdDialog before it started the task.
        map.put("tradepwd", this.task.activity.tradePassword);
        // The range and balance values go out as the activity's strings, unparsed and unchecked
        // here.
        map.put("buymin", this.task.activity.minBuyAmount);
        map.put("buymax", this.task.activity.maxBuyAmount);
        map.put("ratemin", this.task.activity.minRate);
        map.put("ratemax", this.task.activity.maxRate);
        map.put("periodmin", this.task.activity.minPeriod);
        map.put("periodmax", this.task.activity.maxPeriod);
        map.put("balancemin", this.task.activity.balanceRemain);
        // Each checkbox is sent as "1" when checked and "0" otherwise.
        map.put("rebate", this.task.activity.rebateCheckBox.isChecked() ? "1" : "0");
        map.put("ratecoupon", this.task.activity.rateCouponCheckBox.isChecked() ? "1" : "0");
        // When every product type is selected, prodtype is put as null rather than
        // activity.typeValueString.
        if (this.task.activity.typeSize == this.task.activity.typeValues.size())
            map.put("prodtype", null);
        else
            map.put("prodtype", this.task.activity.typeValueString);
    }
}
