/*
 * Fills the invite-list request with the session id, size, page and a state filter. pageSize and
 * page are read from the fragment when fill runs, so the refresh listener must change page before
 * it executes the task.
 */
package com.cc.ccfinance.ui.home;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.ui.account.MyInviteRecordActivity;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class InviteParamsFiller implements ApiParams.ParamsFiller {
    final InviteFragment.InviteListTask task;
    InviteParamsFiller(InviteFragment.InviteListTask task){
        this.task = task;
    }
    @Override
    public void fill(HashMap<String, String> formData) {
        formData.put("sessionid", UserInfo.sessionId);
        formData.put("size",String.valueOf(task.fragment.pageSize));
        formData.put("pn",String.valueOf(task.fragment.page));
        // The state filter comes from MyInviteRecordActivity.currentTab.
        formData.put("state", MyInviteRecordActivity.currentTab);
    }
}
