/*
 * A dialog for picking how an event repeats and the date the repetition ends. onCreate sets the
 * end date to one week from now, labels the views with translated text and wires two clicks.
 * Tapping the date text opens a date picker that rewrites the end date. Tapping done maps the
 * checked radio button to a RepeatType, passes it with the end date to the callback, then closes
 * the dialog. Both handlers share the end date held in mDate.
 */
package com.brirelor.dialogs.crm;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.application.IApplication;
import com.brirelor.utils.Configs;
import com.brirelor.utils.TranslationsDataHelper;

import java.util.Calendar;

public class ChooseEventRepeatDialog extends Dialog {


    TextView mTvDate;
    RadioGroup mRgType;
    Button mBtnDone;

    Context mContext;
    Callback mCallback;

    /**
     * Created in onCreate, so the date picker and the done handler can only run after the dialog
     * has been created.
     */
    Calendar mDate;

    public ChooseEventRepeatDialog(final Context context, final Callback callback) {
        super(context);
        mContext = context;
        mCallback = callback;
        setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_crm_event_repeat);

        // Example: opened on the 3rd of a 30-day month, the default end date is the 10th.
        // Calendar.add rolls over into the next month or year when needed.
        mDate = Calendar.getInstance();
        mDate.add(Calendar.DATE, 7);

        mRgType = (RadioGroup) findViewById(R.id.rg_type);
        mTvDate = (TextView) findViewById(R.id.tv_to_date);
        mBtnDone = (Button) findViewById(R.id.btn_done);
        mTvDate.setText(Configs.DATE_FORMATTER.format(mDate.getTime()));
        mBtnDone.setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("event_repeat", "Event Repeat").getValue());
        ((TextView) findViewById(com.sikiwis.CREPSReims.R.id.tv_title)).setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("event_repeat", "Event Repeat").getValue());
        ((TextView) findViewById(R.id.tv_to_date_header)).setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("repeat_to", "To date").getValue());
        ((RadioButton) findViewById(R.id.rb_day)).setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("every_day", "Every day").getValue());
        ((RadioButton) findViewById(R.id.rb_week)).setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("every_week", "Every week").getValue());
        ((RadioButton) findViewById(R.id.rb_day_week)).setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("same_day_week", "Every day week").getValue());



        mBtnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = mRgType.getCheckedRadioButtonId();
                // Any choice other than the day or week button, including no checked button, gives
                // EVERY_DAY_WEEK.
                RepeatType type = RepeatType.EVERY_DAY_WEEK;
                if (id == R.id.rb_day) {
                    type = RepeatType.EVERY_DAY;
                } else if (id == R.id.rb_week) {
                    type = RepeatType.EVERY_WEEK;
                }
                if(mCallback != null) {
                    // The callback gets mDate itself, not a copy, so later changes to it by either
                    // side are shared.
                    mCallback.onChosenType(type, mDate);
                }
                dismiss();
            }
        });

        mTvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               showDialogChooseDate();
            }
        });
    }

    private void showDialogChooseDate() {
        DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months are zero-based like Calendar.MONTH, so they pass straight
                // through. The time-of-day fields of mDate stay as they were.
                mDate.set(year,  monthOfYear, dayOfMonth);
                mTvDate.setText(Configs.DATE_FORMATTER.format(mDate.getTime()));
            }
        };
        // The picker opens on the current end date rather than on today.
        int year = mDate.get(Calendar.YEAR);
        int month = mDate.get(Calendar.MONTH);
        int day = mDate.get(Calendar.DATE);
        DatePickerDialog datePicker = new DatePickerDialog(mContext, dateSetListener, year, month, day);
        datePicker.show();
    }


    public interface Callback {
        void onChosenType(RepeatType type, Calendar data);
    }

    /**
     * This dialog never produces NONE, because the done handler always picks one of the other
     * three types.
     */
    public static enum RepeatType {
        EVERY_DAY, EVERY_WEEK, EVERY_DAY_WEEK, NONE
    }
}
