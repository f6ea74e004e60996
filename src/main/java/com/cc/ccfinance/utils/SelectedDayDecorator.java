/*
 * Marks one calendar day with a small white dot; the day starts as today and setDate moves it.
 */
package com.cc.ccfinance.utils;

import android.graphics.Color;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.util.Date;

/**
 * 日历组件 下标组件
 */
public class SelectedDayDecorator implements DayViewDecorator {

    private CalendarDay selectedDay;

    public SelectedDayDecorator() {
        selectedDay = CalendarDay.today();
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // Only an exact day match is decorated; a null selected day decorates nothing.
        return selectedDay != null && day.equals(selectedDay);
    }

    @Override
    public void decorate(DayViewFacade view) {
        // Adds a white dot of radius 5 to each day that shouldDecorate accepted.
        view.addSpan(new DotSpan(5, Color.WHITE));
    }

	public void setDate(Date date) {
		// Only year, month and day of the date are kept for the comparison.
		this.selectedDay = CalendarDay.from(date);
	}
}
