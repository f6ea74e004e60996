/*
 * Drives paging for the project list. A pull-down calls refresh(false), which sets page to 1 and
 * replaces the list. A pull-up increments page and starts a task whose result is appended. Neither
 * shows a loading dialog.
 */
package com.cc.ccfinance.ui.home;

import android.widget.ListView;

import com.cc.ccfinance.R;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshBase;

class ProjectRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final ProjectListFragment outer;
    ProjectRefreshListener(ProjectListFragment outer){
        this.outer = outer;
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        outer.refresh(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        outer.page++;
        ProjectListFragment.ProjectListTask task = outer.new ProjectListTask(outer.context, false, true, R.string.string_loading_hard);
        task.execute();
    }
}
