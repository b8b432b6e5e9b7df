/*
 * Edits a time of day kept as epoch milliseconds in the title of the question's first answer and
 * shown as "HH:mm". mCalendar holds the current value. init loads it from the answer or from a
 * default, shows it, and saves the default when no answer existed. The time picker then updates
 * mCalendar, the field and the stored answer together.
 */
package com.brirelor.views.formquestion;

import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TimePicker;

import com.brirelor.R;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.FormQuestionItem;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class HRFormQuestionView extends BaseFormQuestionView {
    private EditText mEditText;
    /**
     * This field is static, so all instances share one formatter in the device's default locale.
     */
    private static final SimpleDateFormat mTimeFormatter = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private Calendar mCalendar;

    public HRFormQuestionView(Context context, List<FormQuestion> formQuestions, FormQuestion mQuestion, int index, boolean allowEdit) {
        super(context, formQuestions, mQuestion, index, allowEdit);
        init();
    }

    @Override
    protected void init() {
        super.init();
        mEditText = findViewById(R.id.edt_answer);
        mCalendar = Calendar.getInstance();
        if (mQuestion.getAnswers().size() > 0) {
            // The title must be a whole count of milliseconds; anything else makes Long.parseLong
            // throw NumberFormatException.
            mCalendar.setTimeInMillis(Long.parseLong(mQuestion.getAnswers().get(0).getTitle()));
        }else{
            // With no answer, the default is 01:00:00 on today's date. The milliseconds keep the
            // value of the current instant.
            mCalendar.set(Calendar.HOUR_OF_DAY, 1);
            mCalendar.set(Calendar.MINUTE, 0);
            mCalendar.set(Calendar.SECOND, 0);
        }
        mEditText.setText(mTimeFormatter.format(mCalendar.getTime()));
        // The default is saved after it is displayed, so a new question gets an answer at once and
        // get(0) in the picker callback has an item.
        if (mQuestion.getAnswers().size() == 0) {
            FormQuestionItem item = new FormQuestionItem();
            item.setTitle(String.valueOf(mCalendar.getTimeInMillis()));
            mQuestion.addAnswer(item);
        }
        mEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                TimePickerDialog picker = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                        // Only the hour and minute change. The date and seconds of the stored
                        // value are kept, so the saved millis still carry the original day.
                        mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        mCalendar.set(Calendar.MINUTE, minute);
                        mEditText.setText(mTimeFormatter.format(mCalendar.getTime()));
                        mQuestion.getAnswers().get(0).setTitle(String.valueOf(mCalendar.getTimeInMillis()));
                    }
                }, mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE), true);
                picker.show();
            }
        });

        if (!isEnabled() || (mQuestion.getQuestionType() != null && (mQuestion.getQuestionType().equals("EVE") || mQuestion.getQuestionType().equals("PRO")) && (mQuestion.getQuestionFormat() != null && (mQuestion.getQuestionFormat().equals("FNM") || mQuestion.getQuestionFormat().equals("FMJ"))))) {
            setEnabled(false);
            mEditText.setBackgroundColor(Color.TRANSPARENT);
            mEditText.setTextColor(mTextColor);
            mEditText.setEnabled(false);
        }
    }

    @Override
    int getContentLayoutId() {
        return R.layout.item_survey_question_dt2;
    }

}
