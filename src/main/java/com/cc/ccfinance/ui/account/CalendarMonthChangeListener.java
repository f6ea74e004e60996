/*
 * When the calendar pages to another month, stores that month in the activity. Unless loadedMonths
 * already marks the month as loaded, it starts a MonthLoadTask for it.
 */
package com.cc.ccfinance.ui.account;

import com.cc.ccfinance.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;

class CalendarMonthChangeListener implements OnMonthChangedListener {
    final MyReturnedMoneyActivity activity;

    CalendarMonthChangeListener(MyReturnedMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
        // The month is read from calendarView.getCurrentDate(), not from the date argument.
        activity.displayYear = activity.calendarView.getCurrentDate().getYear();
        activity.displayMonth = activity.calendarView.getCurrentDate().getMonth();
        String monthStr;
        // Months are zero-based, so displayMonth 2 becomes "/03" and 10 becomes "/11"; the key
        // must match the monthKey format in MonthParamsFiller.
        if (activity.displayMonth < 9) {
            monthStr = activity.displayYear + "/0" + (activity.displayMonth + 1);
        } else {
            monthStr = activity.displayYear + "/" + (activity.displayMonth + 1);
        }

        // Only request the month's data if it has not been loaded yet
        if (activity.loadedMonths.get(monthStr) == null || !activity.loadedMonths.get(monthStr)) {
            activity.new MonthLoadTask(activity, false, true, R.string.string_loading_hard).execute();
        }
    }
}
