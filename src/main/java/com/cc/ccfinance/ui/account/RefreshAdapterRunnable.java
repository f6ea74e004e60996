/*
 * Rebuilds the bank list adapter and notifies it, reaching BankInfoListActivity through
 * SearchRunnable and its SearchTextWatcher; SearchRunnable posts it to the UI thread.
 */
package com.cc.ccfinance.ui.account;

/**
 * Refresh adapter.
 *
 */
class RefreshAdapterRunnable implements Runnable {

    /**
     * Parent.
     */
    final SearchRunnable parent;

    /**
     * Construct.
     *
     * @param runnable
     */
    RefreshAdapterRunnable(SearchRunnable runnable) {
        this.parent = runnable;
    }

    @Override
    public void run() {
        parent.parent.activity.createAdapter();
        parent.parent.activity.adapter.notifyDataSetChanged();
    }

}
