/*
 * Fills the parameters that submit the chosen branch: the session id plus province, city, bank and
 * branch. Each value is copied from SetBankInfoActivity's text field at the moment fill runs.
 */
package com.cc.ccfinance.ui.account;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class BankSubmitParamsFiller implements ApiParams.ParamsFiller {
    final SetBankInfoActivity.BankSubmitParams submitTask;

    BankSubmitParamsFiller(SetBankInfoActivity.BankSubmitParams submitTask) {
        this.submitTask = submitTask;
    }

    @Override
    public void fill(HashMap<String, String> params) {
        // As in the branch lookup, a null session id becomes the text "null".
        params.put("sessionid", UserInfo.sessionId + "");
        params.put("prov", submitTask.activity.provText.getText().toString());
        params.put("city", submitTask.activity.cityText.getText().toString());
        params.put("bank", submitTask.activity.bankNameText.getText().toString());
        params.put("branch", submitTask.activity.branchText.getText().toString());
    }
}
