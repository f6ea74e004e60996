/*
 * Builds the request parameters for the branch lookup in SetBankInfoActivity. Every request
 * carries the session id, and activity.selectType decides which location fields are added. Each
 * value is read from the activity's text fields when fill runs, so it matches what the user has
 * picked at that moment.
 */
package com.cc.ccfinance.ui.account;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;
import com.cc.ccfinance.utils.AppLogger;

import java.util.HashMap;

class BankBranchParamsFiller implements ApiParams.ParamsFiller {
    final SetBankInfoActivity.BankBranchParams branchTask;

    BankBranchParamsFiller(SetBankInfoActivity.BankBranchParams branchTask) {
        this.branchTask = branchTask;
    }

    @Override
    public void fill(HashMap<String, String> params) {
        // If sessionId is null, the concatenation stores the text "null" instead of a null map
        // value.
        params.put("sessionid", UserInfo.sessionId + "");
        // 0: provinces, 1: cities of a province, 3: branches of a bank in a city
        switch (branchTask.activity.selectType) {
            case 0:
                params.put("type", "prov");
                break;
            case 1:
                params.put("type", "city");
                params.put("prov",
                        branchTask.activity.provText.getText().toString());
                AppLogger.logWithClassTag(
                        branchTask.activity.context,
                        branchTask.activity.provText.getText()
                                .toString());
                break;
            case 3:
                params.put("type", "branch");
                params.put("prov",
                        branchTask.activity.provText.getText().toString());
                params.put("city",
                        branchTask.activity.cityText.getText().toString());
                params.put("bank",
                        branchTask.activity.bankNameText.getText().toString());
                break;
        }
        // For a selectType other than 0, 1 or 3, such as 2, no type key is added, so the map holds
        // only the session id when it is logged.
        AppLogger.logWithClassTag(branchTask.activity.context, params);
    }
}
