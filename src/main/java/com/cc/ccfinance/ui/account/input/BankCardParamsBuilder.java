/*
 * Supplies the bank card authentication request with the real name and id card number held by the
 * upload materials screen, the session id, and the card number typed into the new card field.
 */
package com.cc.ccfinance.ui.account.input;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

/**
 * 用户真名，身份证，银行卡号
 */
class BankCardParamsBuilder implements ApiParams.ParamsFiller {
    final UploadMaterialsActivity.BankAuthenticationTask owner;

    BankCardParamsBuilder(UploadMaterialsActivity.BankAuthenticationTask owner) {
        this.owner = owner;
    }

    @Override
    public void fill(HashMap<String, String> params) {
        params.put("realname", owner.activity.realName);
        params.put("idcard", owner.activity.idCard);
        params.put("sessionid", UserInfo.sessionId);
        // The card number is read from the edit field at fill time, with no trimming or checks.
        params.put("cardno", owner.activity.newCardEdit.getText().toString());
    }
}
