// Stand-in for com.johnyvan.materialcalendarview.CalendarDay (calendar view library): a day, with its month counted from 1.
package com.johnyvan.materialcalendarview;

import java.util.Calendar;

public final class CalendarDay {

    private final int mYear;
    private final int mMonth;
    private final int mDay;

    public CalendarDay(int year, int month, int day) {
        mYear = year;
        mMonth = month;
        mDay = day;
    }

    public static CalendarDay today() {
        Calendar calendar = Calendar.getInstance();
        return new CalendarDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    public int getYear() {
        return mYear;
    }

    /** 1 for January. */
    public int getMonth() {
        return mMonth;
    }

    public int getDay() {
        return mDay;
    }
}
