/*
 * Supplies the supported-bank query, which carries only the global session id from UserInfo.
 */
package com.cc.ccfinance.ui.account.verify;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class SupportBankParams implements ApiParams.ParamsFiller {
    final SetBankCardActivity.SupportBankTask task;

    SupportBankParams(SetBankCardActivity.SupportBankTask task) {
        this.task = task;
    }

    @Override
    public void fill(HashMap<String, String> map) {
        // The same session key that the other fillers in this package send.
        map.put("sessionid", UserInfo.sessionId);
    }
}
