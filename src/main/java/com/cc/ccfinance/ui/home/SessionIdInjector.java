/*
 * Parameter filler that puts UserInfo.sessionId into each request under "sessionid", holding a
 * reference to the AccountFragment.BonusNumTask it was built for.
 */
package com.cc.ccfinance.ui.home;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class SessionIdInjector implements ApiParams.ParamsFiller {

    final AccountFragment.BonusNumTask listener;

    SessionIdInjector(AccountFragment.BonusNumTask listener) {
        this.listener = listener;
    }

    @Override
    public void fill(HashMap<String, String> params) {
        params.put("sessionid", UserInfo.sessionId);
    }

}
