/*
 * Reloads FavourableActivity's coupon list from the pull-to-refresh control. Pull-down fetches
 * page 1 again, pull-up fetches the next page, and each gesture uses a fresh BonusLoadTask.
 */
package com.cc.ccfinance.ui.account;

import android.widget.ListView;

import com.cc.ccfinance.R;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshBase;

class FavourableRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final FavourableActivity activity;

    FavourableRefreshListener(FavourableActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down resets to page 1. The page must change before execute because
        // FavourableParamsFiller reads activity.pageNumber when it fills.
        activity.pageNumber = 1;
        activity.new BonusLoadTask(activity.context, false, true,
                R.string.string_loading_hard).execute();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The increment happens before the task is built, so the request asks for the next page;
        // for example, after page 2 is shown, pull-up requests page 3.
        activity.pageNumber++;
        activity.new BonusLoadTask(activity.context, false, true,
                R.string.string_loading_hard).execute();
    }

}
