/*
 * Turns pull gestures on the investment list into page loads: pull-down restarts at page 1,
 * pull-up asks for the next page, and each starts a new LoadInvestTask.
 */
package com.cc.ccfinance.ui.home;

import android.widget.ListView;

import com.cc.ccfinance.R;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshBase;

class InvestRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
        final ManageMoneyFragment fragment;

        InvestRefreshListener(ManageMoneyFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Resetting to page 1 makes onLoadFinished clear the old items, so the list is
            // replaced rather than appended.
            fragment.page = 1;
            fragment.new LoadInvestTask(fragment.context, false, true,
                    R.string.string_loading_hard).execute();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Advancing the page before the load is what makes the task request the next page; a
            // failed or empty load steps it back.
            fragment.page++;
            fragment.new LoadInvestTask(fragment.context, false, true,
                    R.string.string_loading_hard).execute();
        }
    }
