/*
 * Fills the share-info request with the single fixed field "type" set to "1". The stored task is
 * not read.
 */
package com.cc.ccfinance.ui.home;

import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class ShareInfoParamsFiller implements ApiParams.ParamsFiller{
    final InviteFragment.ShareInfoTask task;
    ShareInfoParamsFiller(InviteFragment.ShareInfoTask task){
        this.task = task;
    }

    @Override
    public void fill(HashMap<String, String> formData) {
        formData.put("type","1");
    }
}
