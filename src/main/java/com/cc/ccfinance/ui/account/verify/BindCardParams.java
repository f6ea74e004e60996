/*
 * Fills the card-binding request with the global session id and the card number, which is read
 * from the activity's card field at the moment fill runs.
 */
package com.cc.ccfinance.ui.account.verify;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class BindCardParams implements ApiParams.ParamsFiller {
    final SetBankCardActivity.BindBankCardTask task;

    BindCardParams(SetBankCardActivity.BindBankCardTask task) {
        this.task = task;
    }

    @Override
    public void fill(HashMap<String, String> map) {
        map.put("sessionid", UserInfo.sessionId);
        map.put("cardno", this.task.activity.bankCardNoEdit.getText().toString());
    }
}
