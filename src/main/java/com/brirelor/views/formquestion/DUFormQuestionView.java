/*
 * Edits a duration kept as a whole number of minutes in the title of the question's first answer.
 * It shows the value as hours and minutes and changes it through a 24-hour time picker. init adds
 * a "0" answer when there is none, shows the stored value, and sets a click handler whose picker
 * writes the chosen time back as minutes and then refreshes the field. The load path and the
 * picker both use the same answer item, so it must stay at index 0.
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
import com.brirelor.utils.Configs;

import java.util.Calendar;
import java.util.List;

public class DUFormQuestionView extends BaseFormQuestionView {
    private EditText mEditText;

    public DUFormQuestionView(Context context, List<FormQuestion> formQuestions, FormQuestion mQuestion, int index, boolean allowEdit) {
        super(context, formQuestions, mQuestion, index, allowEdit);
        init();
    }

    @Override
    protected void init() {
        super.init();
        mEditText = findViewById(R.id.edt_answer);
        // A missing answer becomes "0", so each later get(0) on the answers has an item to read or
        // write.
        if (mQuestion.getAnswers().size() == 0) {
            FormQuestionItem item = new FormQuestionItem();
            item.setTitle(String.valueOf(0));
            mQuestion.addAnswer(item);
        }
        long duration = 0;
        try {
            // Parsing as a double and casting drops any fraction, so "90.7" gives 90. Text that
            // does not parse leaves the duration at 0.
            duration = (long) Double.parseDouble(mQuestion.getAnswers().get(0).getTitle());
        }catch (Exception e ){

        }
        // The minutes are split into hours and remaining minutes. For 135 this gives 135/60 = 2
        // and 135%60 = 15, and each part goes through its own formatter.
        String text = Configs.NUMBER_FORMATTER.format(duration / 60) + ":" + Configs.TIME_FORMATTER.format(duration%60);
        mEditText.setText(text);
        mEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                final Calendar calendar =  Calendar.getInstance();
                if (mQuestion.getAnswers().size() > 0) {
                    long duration = 0;
                    try {
                        duration = (long) Double.parseDouble(mQuestion.getAnswers().get(0).getTitle());
                    }catch (Exception e ){

                    }
                    // The stored minutes preset the picker, so a value of 90 opens it at hour 1,
                    // minute 30.
                    int hour = (int) (duration / 60), minute = (int) (duration%60);
                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                    calendar.set(Calendar.MINUTE, minute);
                }

                TimePickerDialog picker = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        // The picked time is stored as total minutes, so 2:15 becomes 2*60+15 =
                        // 135. It is then parsed again and shown the same way as the first value.
                        mQuestion.getAnswers().get(0).setTitle(String.valueOf(hourOfDay * 60 + minute));
                        long duration = (long) Double.parseDouble(mQuestion.getAnswers().get(0).getTitle());
                        String text = Configs.NUMBER_FORMATTER.format(duration / 60) + ":" + Configs.TIME_FORMATTER.format(duration%60);
                        mEditText.setText(text);
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
                picker.show();
                picker.show();
            }
        });

        // The field becomes read-only when the view is disabled, or when the question type is EVE
        // or PRO and the format is FNM or FMJ. In that case the text keeps mTextColor on a
        // transparent background.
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
