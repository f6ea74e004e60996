/*
 * Drives paging for the invite list. A pull-down resets page to 1 so the next result replaces the
 * list, and a pull-up increments page so the result is appended, for example going from page 1 to
 * page 2. Each pull starts a new InviteListTask without a loading dialog.
 */
package com.cc.ccfinance.ui.home;

import android.widget.ListView;

import com.cc.ccfinance.R;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshBase;

class InviteRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final InviteFragment outer;

    InviteRefreshListener(InviteFragment outer){
        this.outer = outer;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        outer.page = 1;
        InviteFragment.InviteListTask task = outer.new InviteListTask(outer.context, false, true, R.string.string_loading_hard);
        task.execute();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        outer.page++;
        InviteFragment.InviteListTask task = outer.new InviteListTask(outer.context, false, true, R.string.string_loading_hard);
        task.execute();
    }
}
