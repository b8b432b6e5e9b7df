/*
 * A date answer for one form question, stored as a millisecond timestamp string in the question's
 * first answer item and shown as dd/MM/yyyy. init loads that timestamp, or starts from today at
 * midnight and creates the answer item when there is none. Tapping the field opens a date picker
 * whose choice overwrites the timestamp. When the question has a limit, that choice is checked
 * with isValidDTQuestion and reported to the layout callback with the live flag false.
 */
package com.brirelor.views.formquestion;

import android.annotation.SuppressLint;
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

public class DTFormQuestionView extends BaseFormQuestionView {

    /**
     * Shared by every instance and used only for display; the answer itself keeps raw
     * milliseconds.
     */
    @SuppressLint("SimpleDateFormat")
    private static final SimpleDateFormat mDateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
    private EditText mEditText;
    private FormQuestionsLayout.FormQuestionLayoutCallBack mCallback;
    Calendar mCalendar;

    public DTFormQuestionView(Context context, List<FormQuestion> allSubQuestions, FormQuestion question, int questionNumber, boolean formEditable, FormQuestionsLayout.FormQuestionLayoutCallBack pCallback) {
        super(context, allSubQuestions, question, questionNumber, formEditable);
        this.mCallback = pCallback;
        init();
    }

    protected void init(){
        super.init();
        mEditText = (EditText)findViewById(R.id.edt_answer);

        mCalendar =  Calendar.getInstance();
        
        if (mQuestion.getAnswers().size() > 0){
            // The stored title must be a decimal millisecond count. A stored 0 is replaced by the
            // current time, which is written back into the answer.
            Long date = Long.parseLong(mQuestion.getAnswers().get(0).getTitle());
            if (date == 0){
                date =  new Date().getTime();
                mQuestion.getAnswers().get(0).setTitle(String.valueOf(date));
            }
            mCalendar.setTimeInMillis(date);
        }
        else{
            // With no answer yet, the date is today with hour, minute and second set to zero.
            mCalendar.set(Calendar.HOUR_OF_DAY, 0);
            mCalendar.set(Calendar.MINUTE, 0);
            mCalendar.set(Calendar.SECOND, 0);
        }

        mEditText.setText(mDateFormatter.format(mCalendar.getTime()));

        // Created after the calendar is settled, so the picker callback can always update answer
        // 0.
        if (mQuestion.getAnswers().size() == 0){
            FormQuestionItem item = new FormQuestionItem();
            item.setTitle(String.valueOf(mCalendar.getTimeInMillis()));
            mQuestion.addAnswer(item);
        }

        mEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Only the date fields change, so the time of day loaded in init is kept;
                        // for example, a stored 14:30 stays 14:30 on the new day.
                        mCalendar.set(Calendar.YEAR, year);
                        mCalendar.set(Calendar.MONTH, monthOfYear);
                        mCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        mEditText.setText(mDateFormatter.format(mCalendar.getTime()));

                        mQuestion.getAnswers().get(0).setTitle(String.valueOf(mCalendar.getTimeInMillis()));
                        // Validation is skipped when the limit is empty or NON, or when no
                        // callback was given.
                        if (!TextUtils.isEmpty(mQuestion.getQuestionLimit()) && !mQuestion.getQuestionLimit().equals("NON") && mCallback != null) {
                            mCallback.onLimitChanged(mQuestion, false, DTFormQuestionView.isValidDTQuestion(mQuestion, mCalendar.getTimeInMillis()));
                        }
                    }
                }, mCalendar.get(Calendar
                        .YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // The view is read-only when disabled, or for type EVE or PRO with format FNM or FMJ. The
        // view and field are then disabled so taps do not open the picker, and the field shows the
        // base text colour without a background.
        if (!isEnabled() || (mQuestion.getQuestionType() != null && (mQuestion.getQuestionType().equals("EVE") || mQuestion.getQuestionType().equals("PRO")) && mQuestion.getQuestionFormat() != null && (mQuestion.getQuestionFormat().equals("FNM") || mQuestion.getQuestionFormat().equals("FMJ")))) {
            this.setEnabled(false);
            mEditText.setBackgroundColor(Color.TRANSPARENT);

            mEditText.setTextColor(mTextColor);
            mEditText.setEnabled(false);
        }
    }

    /**
     * Checks tmpDate against the question's limit code, with bounds converted by getSOAPDateLong.
     * The SUP bound is pushed to 23:59:59 of its day and the INF bound to 00:00:00, so any time on
     * a bound day passes. With SUP on the 10th, a pick at 15:00 on the 10th is valid and one on
     * the 11th is not; BET applies both bounds inclusively.
     */
    public static boolean isValidDTQuestion(FormQuestion question, long tmpDate){
        try{
            // 1 - On traite le max
            if (question.getQuestionLimit().equals("SUP")) {
                long maxDate = BaseWSControlImpl.getSOAPDateLong(question.getQuestionLimitSUP());
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(maxDate);
                cal.set(Calendar.HOUR_OF_DAY, 23);
                cal.set(Calendar.MINUTE, 59);
                cal.set(Calendar.SECOND, 59);
                maxDate = cal.getTimeInMillis();
                return tmpDate <= maxDate;
            }
            // 2 - on traite le min
            else if (question.getQuestionLimit().equals("INF")) {
                long minDate = BaseWSControlImpl.getSOAPDateLong(question.getQuestionLimitINF());
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(minDate);
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                minDate = cal.getTimeInMillis();
                return tmpDate >= minDate;
            }
            // 3 - on traite le between
            else if (question.getQuestionLimit().equals("BET")) {
                long maxDate = BaseWSControlImpl.getSOAPDateLong(question.getQuestionLimitSUP());
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(maxDate);
                cal.set(Calendar.HOUR_OF_DAY, 23);
                cal.set(Calendar.MINUTE, 59);
                cal.set(Calendar.SECOND, 59);
                maxDate = cal.getTimeInMillis();

                long minDate = BaseWSControlImpl.getSOAPDateLong(question.getQuestionLimitINF());
                cal = Calendar.getInstance();
                cal.setTimeInMillis(minDate);
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                minDate = cal.getTimeInMillis();

                return tmpDate >= minDate && tmpDate <= maxDate;
            }
        }
        catch(NumberFormatException ex){}
        // Any other limit code, or a bound that throws NumberFormatException, counts as valid.
        return true;
    }

    @Override
    int getContentLayoutId() {
        return R.layout.item_survey_question_dt2;
    }
}
