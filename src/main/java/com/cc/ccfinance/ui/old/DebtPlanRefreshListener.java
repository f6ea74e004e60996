/*
 * Pages ProjectDebtPlanActivity's repayment plan list. A pull down sets the shared pageNum back to
 * 1 and a pull up increments it, and both pulls start a new DebtPlanLoadTask. DebtPlanParamsFiller
 * sends pageNum as the "pn" parameter.
 */
package com.cc.ccfinance.ui.old;

import android.widget.ListView;

import com.cc.ccfinance.R;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshBase;

/**
* 下拉刷新第一页，上拉加载下一页
*/
class DebtPlanRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final ProjectDebtPlanActivity activity;

    DebtPlanRefreshListener(ProjectDebtPlanActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.pageNum = 1;
        activity.new DebtPlanLoadTask(activity, false, true, R.string.string_loading_hard).execute();

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // pageNum is advanced before the load starts, so a filler that reads it while the task
        // runs sees the next page number.
        activity.pageNum++;
        activity.new DebtPlanLoadTask(activity, false, true, R.string.string_loading_hard).execute();

    }
}
