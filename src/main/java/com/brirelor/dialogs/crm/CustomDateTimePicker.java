/*
 * Builds and shows a dialog with a DatePicker and a TimePicker, both seeded from a Calendar that
 * starts at the current time and can be replaced through setDate. Call setDate and set24HourFormat
 * before showDialog, because showDialog reads them only while building the views. Cancel closes
 * the dialog and calls onCancel. The confirm button writes the picked values back into the same
 * Calendar with seconds and milliseconds cleared, closes the dialog, and passes that Calendar and
 * the fields derived from it to onSet.
 */
package com.brirelor.dialogs.crm;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.brirelor.R;
import com.brirelor.utils.TranslationsDataHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Picks a date and a time in one dialog, starting from the date given to setDate (now by
 * default); Set hands the chosen moment, split into its parts, to the listener.
 */
public class CustomDateTimePicker {

    public interface ICustomDateTimeListener {
        void onSet(Dialog dialog, Calendar calendarSelected, Date dateSelected, int year, String monthFullName,
                   String monthShortName, int monthNumber, int date, String weekDayFullName, String weekDayShortName,
                   int hourOfDay, int hour24, int minute, int second, String ampm);

        void onCancel();
    }

    private Activity mActivity;
    private ICustomDateTimeListener mListener;
    /**
     * Shared across calls. Each confirm overwrites it, so a later showDialog starts from the last
     * chosen moment. The Calendar handed to onSet is this same object.
     */
    private Calendar mCalendar = Calendar.getInstance();
    private boolean mIs24HourFormat;

    public CustomDateTimePicker(Activity activity, ICustomDateTimeListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    public void setDate(Calendar calendar) {
        // Only the instant is copied, not the time zone, so the date and time shown are computed
        // in this Calendar's own default zone.
        mCalendar.setTimeInMillis(calendar.getTimeInMillis());
    }

    public void set24HourFormat(boolean is24HourFormat) {
        mIs24HourFormat = is24HourFormat;
    }

    public void showDialog() {
        final Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_date_time_picker);
        final DatePicker datePicker = (DatePicker) dialog.findViewById(R.id.dp_date_time);
        final TimePicker timePicker = (TimePicker) dialog.findViewById(R.id.tp_date_time);
        datePicker.updateDate(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
        timePicker.setIs24HourView(mIs24HourFormat);
        timePicker.setCurrentHour(mCalendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(mCalendar.get(Calendar.MINUTE));

        TranslationsDataHelper translations = TranslationsDataHelper.getInstance(mActivity);
        Button btnCancel = (Button) dialog.findViewById(R.id.btn_date_time_cancel);
        btnCancel.setText(translations.getTranslation("cancel", "Cancel").getValue());
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mListener.onCancel();
            }
        });
        Button btnSet = (Button) dialog.findViewById(R.id.btn_date_time_set);
        btnSet.setText(translations.getTranslation("ok", "OK").getValue());
        btnSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Seconds are set to 0 here, and onSet's second argument is the constant 0 to
                // match.
                mCalendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                        timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
                mCalendar.set(Calendar.MILLISECOND, 0);
                Locale locale = Locale.getDefault();
                // Calendar.HOUR gives 0 for both midnight and noon, so 0 is mapped to 12. For
                // example, 00:30 gives 12 with AM and 12:30 gives 12 with PM.
                int hour12 = mCalendar.get(Calendar.HOUR) == 0 ? 12 : mCalendar.get(Calendar.HOUR);
                dialog.dismiss();
                // The hourOfDay parameter receives the 12-hour value and hour24 the 0–23 value.
                // monthNumber is Calendar.MONTH, which is 0-based, so March is passed as 2. The
                // dialog is already dismissed when onSet receives it.
                mListener.onSet(dialog, mCalendar, mCalendar.getTime(), mCalendar.get(Calendar.YEAR),
                        mCalendar.getDisplayName(Calendar.MONTH, Calendar.LONG, locale),
                        mCalendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, locale),
                        mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH),
                        mCalendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, locale),
                        mCalendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, locale),
                        hour12, mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE), 0,
                        mCalendar.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM");
            }
        });
        dialog.show();
    }
}
