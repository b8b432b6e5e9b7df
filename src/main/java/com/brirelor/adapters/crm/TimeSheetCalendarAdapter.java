/*
 * Lays out one month as cells from the Monday on or before its first day to the Sunday on or after
 * its last, and tracks one selected day. setData rebuilds the cells for a new month.
 * setSelectedDate sets the selection from a Calendar, and a click on an in-month cell sets it and
 * tells the listener. The selection is kept across setData and is highlighted on any in-month cell
 * equal to it.
 */
package com.brirelor.adapters.crm;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.MyDate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Month grid (seven columns, weeks starting on Monday) for picking the day of a time sheet. Days
 * of the shown month can be selected; the selected day is highlighted and reported to the
 * listener.
 */
public class TimeSheetCalendarAdapter extends RecyclerView.Adapter<TimeSheetCalendarAdapter.ViewHolder> {

    public interface OnDaySelectedListener {
        void onDaySelected(MyDate day);
    }

    /**
     * Replaced with a new list on each setData rather than cleared.
     */
    private List<MyDate> mDays = new ArrayList<>();
    private int mMonth, mYear;
    /**
     * Starts as a MyDate whose fields this code never sets; it is matched against cells with
     * equals.
     */
    private MyDate mSelectedDate = new MyDate();
    private OnDaySelectedListener mListener;
    private int mColorMain;

    public TimeSheetCalendarAdapter(Context context, int month, int year, OnDaySelectedListener listener) {
        mListener = listener;
        mColorMain = context.getResources().getColor(R.color.crm_main_color);
        setData(month, year);
    }

    public void setData(int month, int year) {
        mMonth = month;
        mYear = year;
        mDays = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, 1);
        // Leading padding: a Sunday 1st gives 6, any other day gives its distance from Monday; for
        // example, a Friday (6) gives 4.
        int fillBefore = c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 6 : c.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;
        c.add(Calendar.DAY_OF_MONTH, -fillBefore);
        // addDay records the day and advances the calendar by one, so these loops move c forward
        // as they fill.
        for (int i = 0; i < fillBefore; i++) addDay(c);
        while (c.get(Calendar.MONTH) == month) addDay(c);
        while (c.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) addDay(c);
        // Every cell is rebound because the whole list changed.
        notifyDataSetChanged();
    }

    private void addDay(Calendar c) {
        MyDate day = new MyDate();
        day.setDate(c.get(Calendar.DAY_OF_MONTH));
        day.setMonth(c.get(Calendar.MONTH));
        day.setYear(c.get(Calendar.YEAR));
        mDays.add(day);
        c.add(Calendar.DAY_OF_MONTH, 1);
    }

    /**
     * Returns the stored object itself, so changing it changes the adapter's selection.
     */
    public MyDate getSelectedDate() {
        return mSelectedDate;
    }

    /**
     * Builds a new MyDate from the calendar's day, month and year. A selection outside the shown
     * month highlights nothing, because padding cells are drawn grey before the selection is
     * checked.
     */
    public void setSelectedDate(Calendar calendar) {
        mSelectedDate = new MyDate();
        mSelectedDate.setDate(calendar.get(Calendar.DAY_OF_MONTH));
        mSelectedDate.setMonth(calendar.get(Calendar.MONTH));
        mSelectedDate.setYear(calendar.get(Calendar.YEAR));
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_day_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MyDate day = mDays.get(position);
        holder.tvDay.setText(String.valueOf(day.getDate()));
        // The shared day layout may hold a background view; it is hidden here, and the null check
        // covers a layout without it.
        View background = holder.itemView.findViewById(R.id.backgroundView);
        if (background != null) background.setVisibility(View.GONE);
        // Order matters: padding days are handled first, so they never show as selected.
        if (day.getMonth() != mMonth) {
            holder.tvDay.setEnabled(false);
            holder.tvDay.setTextColor(0xFFB1B1B1);
            holder.itemView.setBackgroundColor(0xFFDFDFDF);
        } else if (day.equals(mSelectedDate)) {
            holder.tvDay.setEnabled(true);
            holder.tvDay.setTextColor(Color.WHITE);
            holder.itemView.setBackgroundColor(mColorMain);
        } else {
            holder.tvDay.setEnabled(true);
            holder.tvDay.setTextColor(Color.BLACK);
            // Alternating week stripes by row, the same rule as the task calendar.
            holder.itemView.setBackgroundColor((position / 7) % 2 == 0 ? Color.WHITE : 0xFFF9F9F9);
        }
    }

    @Override
    public int getItemCount() {
        return mDays.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvDay;

        public ViewHolder(View itemView) {
            super(itemView);
            tvDay = itemView.findViewById(R.id.tv_day_item);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks on padding days are ignored by checking both month and year, and the
                    // stored selection becomes the clicked cell's own object.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    MyDate day = mDays.get(getAdapterPosition());
                    if (day.getMonth() != mMonth || day.getYear() != mYear) return;
                    mSelectedDate = day;
                    // Rebinds every cell so the old selection loses its highlight, then calls the
                    // listener.
                    notifyDataSetChanged();
                    if (mListener != null) mListener.onDaySelected(day);
                }
            });
        }
    }
}
