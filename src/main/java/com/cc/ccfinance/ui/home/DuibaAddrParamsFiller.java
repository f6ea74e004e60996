/*
 * Fills the 兑吧 address request with the current session id and nothing else.
 */
package com.cc.ccfinance.ui.home;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

/**
 * 文件用处：兑吧获取参数赋值实现
 */
class DuibaAddrParamsFiller implements ApiParams.ParamsFiller {
    final DiscoverFragment.DuibaAddrTask task;

    DuibaAddrParamsFiller( DiscoverFragment.DuibaAddrTask duibaaddrtask ) {
        this.task = duibaaddrtask;
    }

    @Override
    public void fill( HashMap<String, String> params ) {
        params.put( "sessionid", UserInfo.sessionId );
    }
}
