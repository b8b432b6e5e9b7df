/*
 * setData rebuilds every row from scratch and keeps the bookings, period, selection list and
 * detail view for the click handlers. showState colours a row from isAvailable and from whether
 * the shared mSelected list contains it. showDetail writes the name, then one line per matching
 * booking, into the given text view. The selection list belongs to the caller and is changed in
 * place, so the caller sees each addition and removal directly.
 */
package com.brirelor.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirelor.adapters.crm.CRMOvourageBookingAdapter;
import com.brirelor.objects.crm.Booking;
import com.brirelor.objects.crm.OvourageStructure;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The bookable structures under one node, one row each, green when free over the chosen period
 * and red when booked, filtered as the screen asks. Tapping a row shows its bookings in the detail
 * view; where booking is allowed, tapping a free row also adds it to or removes it from the shared
 * selection.
 */
public class CRMOvourageBookingView extends LinearLayout {
    private static final int COLOR_FREE = 0xFF43A047;
    private static final int COLOR_FREE_SELECTED = 0xFF1B5E20;
    private static final int COLOR_BOOKED = 0xFFE53935;

    private final SimpleDateFormat mDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
    private List<Booking> mBookings;
    private Calendar mDateBegin;
    private Calendar mDateEnd;
    private boolean mSelectable;
    private ArrayList<OvourageStructure> mSelected;
    private TextView mTvDetail;

    public CRMOvourageBookingView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public CRMOvourageBookingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setData(List<OvourageStructure> structures, List<Booking> bookings, Calendar dateBegin, Calendar dateEnd,
                        CRMOvourageBookingAdapter.FilterType filterType, boolean selectable,
                        ArrayList<OvourageStructure> selected, TextView tvDetail) {
        mBookings = bookings;
        mDateBegin = dateBegin;
        mDateEnd = dateEnd;
        mSelectable = selectable;
        mSelected = selected;
        mTvDetail = tvDetail;
        removeAllViews();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (final OvourageStructure structure : structures) {
            // Only AVAILABLE and UNAVAILABLE skip rows; any other filter type, or null, shows
            // every structure.
            if (filterType == CRMOvourageBookingAdapter.FilterType.AVAILABLE && !structure.isAvailable()) continue;
            if (filterType == CRMOvourageBookingAdapter.FilterType.UNAVAILABLE && structure.isAvailable()) continue;
            final TextView row = new TextView(getContext());
            row.setPadding(padding, padding, padding, padding);
            row.setTextColor(Color.WHITE);
            row.setText(structure.getName());
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Booked rows, and every row when selection is off, leave the selection alone
                    // but still show their detail.
                    if (mSelectable && structure.isAvailable()) {
                        // remove returns false when the structure was absent, so one tap adds it
                        // and the next removes it; equality is whatever OvourageStructure.equals
                        // defines. mSelected must not be null when selectable is true.
                        if (!mSelected.remove(structure)) mSelected.add(structure);
                        showState(row, structure);
                    }
                    showDetail(structure);
                }
            });
            showState(row, structure);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // Rows are a quarter of the padding apart, which is 3dp.
            params.topMargin = padding / 4;
            addView(row, params);
        }
    }

    private void showState(TextView row, OvourageStructure structure) {
        // A null selection list shows every row as unselected.
        boolean selected = mSelected != null && mSelected.contains(structure);
        row.setSelected(selected);
        row.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        // Booked wins over selection: a booked structure is red even if the list holds it.
        row.setBackgroundColor(!structure.isAvailable() ? COLOR_BOOKED : selected ? COLOR_FREE_SELECTED : COLOR_FREE);
    }

    // Bookings of the structure that overlap the chosen period.
    private void showDetail(OvourageStructure structure) {
        if (mTvDetail == null) return;
        // A null name starts the text empty, so the detail then begins with a newline when
        // bookings follow.
        StringBuilder detail = new StringBuilder(structure.getName() == null ? "" : structure.getName());
        // mBookings must not be null once a row is tapped while a detail view is set.
        for (Booking booking : mBookings) {
            if (booking.getStructId() != structure.getId()) continue;
            // Bookings that only touch the period are left out. With a period of 10:00–12:00, a
            // booking from 08:00 to 10:00 is skipped and one from 11:00 to 13:00 is listed. If
            // either date is null, every booking of the structure is listed.
            if (mDateBegin != null && mDateEnd != null && (booking.getDateEnd() <= mDateBegin.getTimeInMillis()
                    || booking.getDateBegin() >= mDateEnd.getTimeInMillis())) continue;
            // Times are printed as day/month/year hour:minute in the device's default locale and
            // time zone.
            detail.append('\n').append(mDateFormat.format(booking.getDateBegin()))
                    .append(" - ").append(mDateFormat.format(booking.getDateEnd()));
        }
        mTvDetail.setText(detail);
        mTvDetail.setVisibility(VISIBLE);
    }
}
