/*
 * Disables every day in the calendar. shouldDecorate returns true for each day, and decorate marks
 * the day disabled, so every day shown gets the disabled state.
 */
package com.cc.ccfinance.ui.account;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

class CalendarDecoratorPolicy implements DayViewDecorator {
    final MyReturnedMoneyActivity activity;

    CalendarDecoratorPolicy(MyReturnedMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return true;
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setDaysDisabled(true);
    }
}
