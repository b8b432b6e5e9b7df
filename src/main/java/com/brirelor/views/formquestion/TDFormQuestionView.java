/*
 * Date answer for a form question. The date is stored as epoch milliseconds in the title of the
 * first answer and shown as text on a 12-hour clock. init loads or creates that answer and opens a
 * date picker on tap. After a pick it writes the new time back and, when the question has a limit,
 * reports the result of isValidDTQuestion to the callback. The static isValidDTQuestion checks a
 * time against an upper, a lower or a between pair of whole-day bounds.
 */
package com.brirelor.views.formquestion;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import com.brirelor.R;
import com.brirelor.controls.ws.main.BaseWSControlImpl;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.FormQuestionItem;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TDFormQuestionView extends BaseFormQuestionView {

    /**
     * Shared by all instances. hh with aa gives a 12-hour clock, so 14:05 shows as 02:05 followed
     * by the locale's PM marker.
     */
    private static final SimpleDateFormat mDateFormatter = new SimpleDateFormat("dd/MM/yyyy hh:mm aa", Locale.getDefault());
    /**
     * Working date for the picker, kept in step with the stored answer.
     */
    Calendar mCalendar;
    private EditText mEditText;
    private FormQuestionsLayout.FormQuestionLayoutCallBack mCallback;

    public TDFormQuestionView(Context context, List<FormQuestion> questions, FormQuestion question, int textColor, boolean readOnly, FormQuestionsLayout.FormQuestionLayoutCallBack callBack) {
        super(context, questions, question, textColor, readOnly);
        this.mCallback = callBack;
        init();
    }

    @Override
    protected void init() {
        super.init();

        mEditText = (EditText) findViewById(R.id.edt_answer);
        mCalendar = Calendar.getInstance();


        if (mQuestion.getAnswers().size() > 0) {
            // The stored title must be a decimal count of milliseconds, otherwise Long.parseLong
            // throws.
            Long dateInMilis = Long.parseLong(mQuestion.getAnswers().get(0).getTitle());

            // A stored 0 is replaced by the current time, which is also written back to the
            // answer.
            if (dateInMilis == 0) {
                dateInMilis = new Date().getTime();
                mQuestion.getAnswers().get(0).setTitle(String.valueOf(dateInMilis));
            }
            mCalendar.setTimeInMillis(dateInMilis);
        } else {
            // With no answer, the default is today at 00:00:00.
            mCalendar.set(Calendar.HOUR_OF_DAY, 0);
            mCalendar.set(Calendar.MINUTE, 0);
            mCalendar.set(Calendar.SECOND, 0);
        }

        mEditText.setText(mDateFormatter.format(mCalendar.getTime()));
        // Only the no-answer branch reaches this with an empty list. The new answer records the
        // midnight default so that the picker has answer 0 to update.
        if (mQuestion.getAnswers().size() == 0) {
            FormQuestionItem formQuestionItem = new FormQuestionItem();
            formQuestionItem.setTitle(String.valueOf(mCalendar.getTimeInMillis()));
            mQuestion.addAnswer(formQuestionItem);
        }
        mEditText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

                // The picker opens on the working date. Both the picker and Calendar count months
                // from 0.
                DatePickerDialog mDatePicker = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker datepicker, int selectedYear, int selectedMonth, int selectedDay) {
                        mCalendar.set(Calendar.YEAR, selectedYear);
                        mCalendar.set(Calendar.MONTH, selectedMonth);
                        mCalendar.set(Calendar.DAY_OF_MONTH, selectedDay);
                        // Only the date comes from the picker. The time of day is taken from the
                        // clock at the moment of the pick.
                        mCalendar.set(Calendar.HOUR_OF_DAY, Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
                        mCalendar.set(Calendar.MINUTE, Calendar.getInstance().get(Calendar.MINUTE));
                        mCalendar.set(Calendar.SECOND, Calendar.getInstance().get(Calendar.SECOND));
                        mEditText.setText(mDateFormatter.format(mCalendar.getTime()));

                        mQuestion.getAnswers().get(0).setTitle(String.valueOf(mCalendar.getTimeInMillis()));

                        // Validation runs only when a limit is set, is not NON, and a callback
                        // exists. This also keeps a null or empty limit out of isValidDTQuestion.
                        if (!TextUtils.isEmpty(mQuestion.getQuestionLimit()) && !mQuestion.getQuestionLimit().equals("NON") && mCallback != null) {
                            boolean isValid = TDFormQuestionView.isValidDTQuestion(mQuestion, mCalendar.getTimeInMillis());
                            mCallback.onLimitChanged(mQuestion, false, isValid);
                        }
                    }
                }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));

                mDatePicker.show();
            }
        });

        // Read-only when disabled, or for EVE/PRO questions in FNM/FMJ format
        if (!isEnabled() || mQuestion.getQuestionType() != null && (mQuestion.getQuestionType().equals("EVE") || mQuestion.getQuestionType().equals("PRO"))
                && mQuestion.getQuestionFormat() != null && (mQuestion.getQuestionFormat().equals("FNM") || mQuestion.getQuestionFormat().equals("FMJ"))) {
            // Disables the view and restyles the field as plain text, so a disabled field no
            // longer opens the picker on tap.
            setEnabled(false);
            mEditText.setBackgroundColor(Color.TRANSPARENT);
            mEditText.setTextColor(mTextColor);
            mEditText.setEnabled(false);
        }
    }

    /**
     * Returns false only when the limit rule rejects the time. Limits other than SUP, INF and BET
     * leave it true, as do limit dates that throw NumberFormatException. Limit dates are parsed
     * with getSOAPDateLong, and the question's limit must not be null.
     */
    public static boolean isValidDTQuestion(FormQuestion question, long dateMilis) {
        boolean isValid = true;
        try {
            // SUP: the bound is the end of the SUP day at 23:59:59. A time later on that same day
            // still passes, and any time on the next day fails.
            if (question.getQuestionLimit().equals("SUP")) {

                Long limitDateMilis = BaseWSControlImpl.getSOAPDateLong(question.getQuestionLimitSUP());
                Calendar questionDate = Calendar.getInstance();
                questionDate.setTimeInMillis(limitDateMilis);
                questionDate.set(Calendar.HOUR_OF_DAY, 23);
                questionDate.set(Calendar.MINUTE, 59);
                questionDate.set(Calendar.SECOND, 59);
                if (dateMilis > questionDate.getTimeInMillis()) {
                    isValid = false;
                }
            } else if (question.getQuestionLimit().equals("INF")) {

                // INF: the bound is the start of the INF day at 00:00:00. Any time on that day
                // passes, and the day before fails.
                Long limitDateMilis = BaseWSControlImpl.getSOAPDateLong(question.getQuestionLimitINF());
                Calendar questionDate = Calendar.getInstance();
                questionDate.setTimeInMillis(limitDateMilis);
                questionDate.set(Calendar.HOUR_OF_DAY, 0);
                questionDate.set(Calendar.MINUTE, 0);
                questionDate.set(Calendar.SECOND, 0);

                if (dateMilis < questionDate.getTimeInMillis()) {
                    isValid = false;
                }
            } else if (question.getQuestionLimit().equals("BET")) {

                // BET combines both bounds: the time is valid from the INF day's 00:00:00 through
                // the SUP day's 23:59:59, with both ends included.
                Long limitDateMilis = BaseWSControlImpl.getSOAPDateLong(question.getQuestionLimitSUP());
                Calendar questionDate = Calendar.getInstance();
                questionDate.setTimeInMillis(limitDateMilis);
                questionDate.set(Calendar.HOUR_OF_DAY, 23);
                questionDate.set(Calendar.MINUTE, 59);
                questionDate.set(Calendar.SECOND, 59);

                limitDateMilis = BaseWSControlImpl.getSOAPDateLong(question.getQuestionLimitINF());
                Calendar questionDate2 = Calendar.getInstance();
                questionDate2.setTimeInMillis(limitDateMilis);
                questionDate2.set(Calendar.HOUR_OF_DAY, 0);
                questionDate2.set(Calendar.MINUTE, 0);
                questionDate2.set(Calendar.SECOND, 0);

                if (!(dateMilis >= questionDate2.getTimeInMillis() && dateMilis <= questionDate.getTimeInMillis())) {
                    isValid = false;
                }
            }
        } catch (NumberFormatException e) {
            // an unparsable limit date leaves the answer valid
        }

        return isValid;
    }

    @Override
    int getContentLayoutId() {
        return R.layout.item_survey_question_dt2;
    }
}
