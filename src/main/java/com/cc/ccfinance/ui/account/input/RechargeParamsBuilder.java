/*
 * Builds the recharge request from the session id, the typed amount, the trade password held in
 * pendingParam and the chosen payType, all read when fill runs.
 */
package com.cc.ccfinance.ui.account.input;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class RechargeParamsBuilder implements ApiParams.ParamsFiller {
    final RechargeMonetaryActivity.RechargeAsyncTask task;

    RechargeParamsBuilder(RechargeMonetaryActivity.RechargeAsyncTask task) {
        this.task = task;
    }

    @Override
    public void fill(HashMap<String, String> params) {
        params.put("sessionid", UserInfo.sessionId);
        params.put("amount", task.activity.priceEdit.getText().toString());//充值金额
        params.put("tradepwd", task.activity.pendingParam);//交易密码
        // payType is turned into text by string concatenation.
        params.put("gateway", task.activity.payType + "");//充值方式
    }
}
