// Stand-in for com.johnyvan.materialcalendarview.MaterialCalendarView (calendar view library): hands the month grid to the served prolificinteractive calendar, with paging by outside buttons.
package com.johnyvan.materialcalendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

public class MaterialCalendarView extends FrameLayout {

    private final com.prolificinteractive.materialcalendarview.MaterialCalendarView mCalendar;

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCalendar = new com.prolificinteractive.materialcalendarview.MaterialCalendarView(context);
        mCalendar.setSelectionMode(com.prolificinteractive.materialcalendarview.MaterialCalendarView.SELECTION_MODE_SINGLE);
        addView(mCalendar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Selects the day and shows its month. */
    public void setSelectedDate(CalendarDay day) {
        com.prolificinteractive.materialcalendarview.CalendarDay inner =
                com.prolificinteractive.materialcalendarview.CalendarDay.from(day.getYear(), day.getMonth() - 1, day.getDay());
        mCalendar.setSelectedDate(inner);
        mCalendar.setCurrentDate(inner);
    }

    public void setOnDateChangedListener(final OnDateSelectedListener listener) {
        mCalendar.setOnDateChangedListener((widget, date, selected) -> listener.onDateSelected(this,
                new CalendarDay(date.getYear(), date.getMonth() + 1, date.getDay()), selected));
    }

    /** The given buttons page the months; the calendar's own arrows are hidden, its title stays. */
    public void setButtonPastNext(ImageButton past, ImageButton next) {
        View topBar = mCalendar.getChildAt(0);
        if (topBar instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) topBar).getChildCount(); i++) {
                View child = ((ViewGroup) topBar).getChildAt(i);
                if (child instanceof ImageView) child.setVisibility(INVISIBLE);
            }
        }
        past.setOnClickListener(v -> mCalendar.goToPrevious());
        next.setOnClickListener(v -> mCalendar.goToNext());
    }
}
