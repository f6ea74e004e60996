/*
 * Runs on a worker thread started by SearchTextWatcher and hands the adapter refresh back to the
 * activity's UI thread, where view updates must happen.
 */
package com.cc.ccfinance.ui.account;

class SearchRunnable implements Runnable {

    /**
     * Parent.
     */
    final SearchTextWatcher parent;

    /**
     * Construct.
     *
     * @param watcher
     */
    SearchRunnable(SearchTextWatcher watcher) {
        this.parent = watcher;
    }

    @Override
    public void run() {
        System.out.println(Thread.currentThread().getId());
        parent.activity.runOnUiThread(new RefreshAdapterRunnable(this));
    }

}
