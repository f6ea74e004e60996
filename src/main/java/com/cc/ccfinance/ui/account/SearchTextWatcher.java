/*
 * Filters the bank list whenever the search text changes: afterTextChanged rebuilds filteredItems
 * from items by substring match, then a worker thread posts the adapter refresh back to the UI
 * thread.
 */
package com.cc.ccfinance.ui.account;

import android.text.Editable;
import android.text.TextWatcher;

import com.cc.ccfinance.utils.AppLogger;

import java.util.ArrayList;

class SearchTextWatcher implements TextWatcher {

    /**
     * Parent
     */
    final BankInfoListActivity activity;

    /**
     * Constructor.
     *
     * @param activity
     */
    SearchTextWatcher(BankInfoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable arg0) {
        String str = arg0.toString();
        AppLogger.logWithClassTag(this, str);
        activity.filteredItems = new ArrayList<String>();
        for (String string : activity.items) {
            // Matching is a case-sensitive substring test, and empty text keeps every item; for
            // example, "工" keeps each name containing it.
            if (string.contains(str)) {
                activity.filteredItems.add(string);
            }
        }
        AppLogger.logWithClassTag(this, activity.filteredItems);
        Runnable runnable = new SearchRunnable(this);
        new Thread(runnable).start();
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {
    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

}
