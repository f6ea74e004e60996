/*
 * Adds sessionid, taken directly from UserInfo.sessionId, and type, set to
 * StatusCodes.defaultTypeCode ("41" unless reassigned elsewhere), to the parameters signed for the
 * user-info request.
 */
package com.cc.ccfinance.asynctask;

import com.cc.ccfinance.constants.StatusCodes;
import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class GetInfoParamFiller implements ApiParams.ParamsFiller {
    final GetInfoAsyncTask task;

    GetInfoParamFiller(GetInfoAsyncTask task) {
        this.task = task;
    }

    @Override
    public void fill(HashMap<String, String> paramsMap) {
        paramsMap.put("sessionid", UserInfo.sessionId);
        paramsMap.put("type", StatusCodes.defaultTypeCode);
    }
}
