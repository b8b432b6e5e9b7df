/*
 * Lays out one month as a Monday-first, seven-column grid for an AbsListView. loadDays builds the
 * cells, padding the first week with the previous month's last days and the last week with the
 * next month's first days, so the cell count is a multiple of seven. Days whose day-of-month is a
 * key in the task map get a background id. getView draws those days either as a filled oval or, in
 * am/pm mode, through the custom background view. The month, the year and both day lists are
 * shared state, and setCalendar is the call that replaces them and refreshes the grid.
 */
package com.brirelor.adapters.crmclient;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.MyDate;
import com.brirelor.objects.crmclient.Form;
import com.brirelor.utils.Utils;
import com.brirelor.views.CalendarBackgroundView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

public class TaskCalendarAdapter extends BaseAdapter {

    /**
     * Every cell in display order, from the Monday on or before the 1st to the Sunday after the
     * last day; getCount and getItem read this list.
     */
    private ArrayList<MyDate> days = new ArrayList<MyDate>();
    /**
     * Only the displayed month's days; these are the same MyDate objects as in days, not copies.
     */
    private ArrayList<MyDate> daysOfMonth = new ArrayList<MyDate>();
    public Context context;
    /**
     * Zero-based month as used by Calendar.MONTH, since loadDays and getView compare it with
     * cal.get(Calendar.MONTH).
     */
    private int month;
    private int year;
    private float radius;
    private int colorMain, colorSecond, colorNow;
    /**
     * Maps a day of the month to its forms; only the key set decides which cells are flagged, and
     * the am/pm branch of getView also checks the list for null.
     */
    private LinkedHashMap<Integer, List<Form>> mObjects;
    /**
     * Switches getView between the oval marker and the two-colour background view, and when true
     * leaves the background colour of odd rows alone.
     */
    private boolean isAmPm;
    private int screenWidth;

    /**
     * Uses the oval style by passing false for isAmPm.
     */
    public TaskCalendarAdapter(Context context, int month, int year,
                               LinkedHashMap<Integer, List<Form>> mObjects) {
        this(context, month, year, mObjects, false);
    }

    public TaskCalendarAdapter(Context context, int month, int year,
                               LinkedHashMap<Integer, List<Form>> mObjects, boolean isAmPm) {
        WindowManager w = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Cell height in getView is this width divided by seven.
        screenWidth = w.getDefaultDisplay().getWidth();
        this.context = context;
        this.isAmPm = isAmPm;
        this.month = month;
        this.year = year;
        this.mObjects = mObjects;

        // 15 dp in pixels; the oval drawn behind a flagged day is twice this, 30 dp, across.
        radius = Utils.convertDpToPixel(15, context);
        colorMain = context.getResources().getColor(R.color.crm_main_color);
        colorSecond = context.getResources().getColor(R.color.crm_ovourage_color);
        // Main colour at alpha 51 of 255, about 20 percent, used as the background of today's
        // cell.
        colorNow = Color.argb(51, Color.red(colorMain), Color.green(colorMain), Color.blue(colorMain));

        // The grid is built here, so the adapter has all its cells before the first getView.
        loadDays();
    }

    /**
     * Fills days and daysOfMonth for the current month and year; both lists must be empty before
     * the call, because it only adds to them.
     */
    private void loadDays() {
        Calendar cal = Calendar.getInstance();
        // Clearing first drops the current time of day, so the date that is set starts at midnight
        // on the 1st.
        cal.clear();
        cal.set(year, month, 1);
        // Days shown before the 1st so the week starts on Monday; DAY_OF_WEEK runs from Sunday=1
        // to Saturday=7, so Monday gives 0, Wednesday gives 2 and Sunday gives 6.
        int add = 0;
        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            add = 6;
        } else {
            add = cal.get(Calendar.DAY_OF_WEEK) - 2;
        }
        // Steps back one day at a time and inserts at index 0, so earlier days end up in calendar
        // order; for a month starting on Wednesday this prepends Tuesday, then Monday.
        for (int i = 0; i < add; i++) {
            cal.add(Calendar.DAY_OF_MONTH, -1);
            MyDate d = new MyDate();
            d.setDate(cal.get(Calendar.DAY_OF_MONTH));
            d.setMonth(cal.get(Calendar.MONTH));
            d.setYear(cal.get(Calendar.YEAR));
            days.add(0, d);
        }
        // Moves the calendar forward again to the 1st after stepping back add days.
        cal.add(Calendar.DATE, add);
        // After this loop cal is on the first day of the next month, and the month check also
        // handles December rolling into January.
        while (cal.get(Calendar.MONTH) == month) {
            MyDate d = new MyDate();
            d.setDate(cal.get(Calendar.DAY_OF_MONTH));
            d.setMonth(cal.get(Calendar.MONTH));
            d.setYear(cal.get(Calendar.YEAR));
            // The task map is keyed by day of month only, so only days of the displayed month are
            // checked.
            if (mObjects.containsKey(d.getDate())) {
                d.setIdBackground(R.drawable.calendar_item_alert);
            } else {
                d.setIdBackground(0);
            }
            daysOfMonth.add(d);
            days.add(d);
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Pads the last week through Sunday; if the next month starts Tuesday to Saturday, the
        // loop adds days up to Saturday and the Sunday check adds one more, so a Wednesday start
        // gives 7 - 4 = 3, indexes 0 to 3, Wednesday to Saturday, then Sunday. A Sunday start
        // needs only that Sunday, and a Monday start needs nothing because the month ended on
        // Sunday.
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        if (dayOfWeek > Calendar.MONDAY) {
            for (int index = 0; index <= Calendar.SATURDAY
                    - dayOfWeek; index++) {
                MyDate d = new MyDate();
                d.setDate(cal.get(Calendar.DAY_OF_MONTH));
                d.setMonth(cal.get(Calendar.MONTH));
                d.setYear(cal.get(Calendar.YEAR));
                days.add(d);
                cal.add(Calendar.DAY_OF_MONTH, 1);
            }
            if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                MyDate d = new MyDate();
                d.setDate(cal.get(Calendar.DAY_OF_MONTH));
                d.setMonth(cal.get(Calendar.MONTH));
                d.setYear(cal.get(Calendar.YEAR));
                days.add(d);
            }
        } else if (dayOfWeek == Calendar.SUNDAY) {
            MyDate d = new MyDate();
            d.setDate(cal.get(Calendar.DAY_OF_MONTH));
            d.setMonth(cal.get(Calendar.MONTH));
            d.setYear(cal.get(Calendar.YEAR));
            days.add(d);
        }

    }

    public int getYear() {
        return year;
    }

    /**
     * setYear and setMonth only store the value; the cell lists are rebuilt by setCalendar, not
     * here.
     */
    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    /**
     * Points the adapter at the month of cal and rebuilds the grid; new lists are created because
     * loadDays only adds to the lists it finds.
     */
    public void setCalendar(Calendar cal) {
        days = new ArrayList<MyDate>();
        daysOfMonth = new ArrayList<MyDate>();

        setMonth(cal.get(Calendar.MONTH));
        setYear(cal.get(Calendar.YEAR));

        loadDays();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public MyDate getItem(int position) {
        // Positions outside the grid give null.
        if (position < 0 || position >= days.size()) {
            return null;
        }
        return days.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The suppression covers setBackgroundDrawable, used for the oval marker.
     */
    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views keep their earlier colours and visibility, so the branches below set text
        // colour, text background and background view again.
        View v = convertView;
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.layout_day_item, parent, false);
        }
        CalendarBackgroundView backgroundView = v.findViewById(R.id.backgroundView);
        // Seven equal columns, each cell as tall as a seventh of the screen width.
        v.setLayoutParams(new AbsListView.LayoutParams(parent.getWidth() / 7, screenWidth / 7));
        MyDate d = getItem(position);
        TextView tvDayItem = (TextView) v.findViewById(R.id.tv_day_item);
        tvDayItem.setText("" + d.getDate());
        // Cells from the neighbouring months are greyed out and disabled and never show the task
        // marker.
        if (d.getMonth() != month) {
            tvDayItem.setEnabled(false);
            v.setBackgroundColor(0xffdfdfdf);
            tvDayItem.setBackgroundResource(R.drawable.calendar_item);
            tvDayItem.setTextColor(0xffb1b1b1);
            backgroundView.setVisibility(View.GONE);
        } else {
            tvDayItem.setEnabled(true);
            Calendar cal2 = Calendar.getInstance();
            // Today gets the tinted colour; other rows alternate by week, with row = position / 7,
            // so position 10 is row 1 and gets light grey when isAmPm is false.
            if (cal2.get(Calendar.DAY_OF_MONTH) == d.getDate()
                    && cal2.get(Calendar.MONTH) == d.getMonth()
                    && cal2.get(Calendar.YEAR) == d.getYear()) {
                v.setBackgroundColor(colorNow);
            } else if ((position / 7) % 2 == 0) {
                v.setBackgroundColor(0xffffffff);
            } else {
                if (!isAmPm) {
                    v.setBackgroundColor(0xfff9f9f9);
                }
            }
            // Non-zero only for days that were keys in the task map when loadDays ran.
            if (d.getIdBackground() != 0) {
                if (!isAmPm) {
                    backgroundView.setColorBackground(colorMain, colorMain);
                    // A filled circle 2 * radius pixels across sits behind the number, with white
                    // text on top.
                    ShapeDrawable oval = new ShapeDrawable(new OvalShape());
                    oval.setIntrinsicHeight((int) (radius * 2));
                    oval.setIntrinsicWidth((int) (radius * 2));
                    oval.setBounds(new Rect(0, 0, (int) (radius * 2),
                            (int) (radius * 2)));
                    oval.getPaint().setColor(colorMain);
                    tvDayItem.setBackgroundDrawable(oval);
                    backgroundView.setVisibility(View.GONE);
                    tvDayItem.setTextColor(0xffffffff);
                } else {
                    tvDayItem.setTextColor(Color.BLACK);
                    backgroundView.setVisibility(View.VISIBLE);
                    tvDayItem.setBackgroundResource(R.drawable.calendar_item);
                    List<Form> tasks = mObjects.get(d.getDate());
                    if (tasks != null) {
                        backgroundView.setColorBackground(colorMain, colorMain);
                    }
                }
            } else {
                backgroundView.setVisibility(View.GONE);
                tvDayItem.setBackgroundResource(R.drawable.calendar_item);
                tvDayItem.setTextColor(Color.BLACK);
            }
        }

        return v;
    }

    /**
     * True when day is one of the displayed month's cells; contains uses equals, and for
     * current-month positions getItem returns the same objects stored here.
     */
    public boolean isDayOfMonth(MyDate day) {
        return daysOfMonth.contains(day);
    }

}
