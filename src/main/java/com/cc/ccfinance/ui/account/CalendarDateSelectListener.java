/*
 * Reacts to a day tap in MyReturnedMoneyActivity's calendar. It records the shown month, toggles
 * the selected day, hides the calendar panel and reloads the list. PageParamsFiller later reads
 * selectedDay and pageIndex, so both must be set before the task executes.
 */
package com.cc.ccfinance.ui.account;

import android.support.annotation.NonNull;
import android.view.View;

import com.cc.ccfinance.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

class CalendarDateSelectListener implements OnDateSelectedListener {
    final MyReturnedMoneyActivity activity;

    CalendarDateSelectListener(MyReturnedMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date,
                  boolean selected) {
        activity.displayYear = date.getYear();
        activity.displayMonth = date.getMonth();
        // Tapping the already selected day clears the selection
        if (date.equals(activity.selectedDay)) {
            activity.selectedDay = null;
            widget.setDateSelected(date, false);
        } else {
            // Storing the day lets PageParamsFiller send it as currentdate; a null day sends no
            // date filter.
            activity.selectedDay = CalendarDay.from(date.getDate());
        }
        // Resetting to page 1 makes the reload ask for the first page of the new results.
        activity.pageIndex = 1;
        // Closes an open selector before reloading, so calendarVisible always ends false here.
        if (activity.calendarVisible) {
            activity.calendarLayout.setVisibility(View.GONE);
            activity.calendarVisible = !activity.calendarVisible;
        }
        activity.new PageLoadTask(activity, false, true, R.string.string_loading_hard).execute();
    }
}
