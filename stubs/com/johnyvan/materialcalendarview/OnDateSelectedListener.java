// Stand-in for com.johnyvan.materialcalendarview.OnDateSelectedListener (calendar view library): hears a tapped day.
package com.johnyvan.materialcalendarview;

public interface OnDateSelectedListener {
    void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected);
}
