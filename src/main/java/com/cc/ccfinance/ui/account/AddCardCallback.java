package com.cc.ccfinance.ui.account;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

/**
 * Parameters of the bind-card page: the card number and the picked province, city, bank and
 * branch, read when fill runs.
 */
class AddCardCallback implements ApiParams.ParamsFiller {
    final AddBankCardActivity activity;

    AddCardCallback(AddBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void fill(HashMap<String, String> params) {
        params.put("sessionid", UserInfo.sessionId);
        params.put("cardno", activity.cardNumberEdit.getText().toString().trim());
        params.put("prov", activity.provinceView.getText().toString().trim());
        params.put("city", activity.cityView.getText().toString().trim());
        params.put("bank", activity.bankView.getText().toString().trim());
        params.put("branch", activity.branchView.getText().toString().trim());
    }
}
