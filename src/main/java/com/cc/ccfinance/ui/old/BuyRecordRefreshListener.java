/*
 * Pages the purchase-record list in both directions. A pull down sets the activity's shared pageNo
 * back to 1 and a pull up advances it; either way a new BuyRecordTask starts. When that task
 * finishes, it clears the list if pageNo is 1 and steps pageNo back when the page is empty or
 * fails.
 */
package com.cc.ccfinance.ui.old;

import android.widget.ListView;

import com.cc.ccfinance.R;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshBase;

/**
 * 下拉刷新第一页，上拉加载下一页
 */
class BuyRecordRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final ProjectDetailsPratActivity activity;

    BuyRecordRefreshListener(ProjectDetailsPratActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.pageNo = 1;
        activity.new BuyRecordTask(activity, false, true, R.string.string_loading_hard).execute();

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // If this page turns out empty or the load fails, BuyRecordTask.applyResult decrements
        // pageNo, so the next pull up asks for the same page again.
        activity.pageNo++;
        activity.new BuyRecordTask(activity, false, true, R.string.string_loading_hard).execute();

    }
}
