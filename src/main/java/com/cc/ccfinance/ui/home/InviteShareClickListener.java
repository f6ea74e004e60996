/*
 * Handles the share button. Each click starts a new ShareInfoTask without a loading dialog, and
 * the task's result opens the share panel through InviteFragment.shareInvite.
 */
package com.cc.ccfinance.ui.home;

import android.view.View;

import com.cc.ccfinance.R;

class InviteShareClickListener implements View.OnClickListener{
    final InviteFragment outer;
    InviteShareClickListener(InviteFragment outer){
        this.outer = outer;
    }
    @Override
    public void onClick(View v) {
        InviteFragment.ShareInfoTask task = outer.new ShareInfoTask(outer.context, false, true, R.string.string_loading_hard);
        task.execute();
    }
}
