/*
 * Fills the discover page's share-info request with type "0".
 */
package com.cc.ccfinance.ui.home;

import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

/**
 * 文件用处：分享赋值实现
 */
class DiscoverShareInfoParamsFiller implements ApiParams.ParamsFiller {
    final DiscoverFragment.ShareInfoTask task;

    DiscoverShareInfoParamsFiller( DiscoverFragment.ShareInfoTask shareinfotask ) {
        this.task = shareinfotask;
    }

    @Override
    public void fill( HashMap<String, String> params ) {
        params.put("type","0");
    }
}
