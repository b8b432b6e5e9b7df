/*
 * A numeric answer field for one form question. init shows the question's first stored answer in
 * the edit text and limits typed characters to digits, '.' and '-'. It copies every change back
 * into that first answer item, creating the item when there is none. Each change and each
 * completed input is parsed as a double, checked with isValidDCQuestion against the question's
 * limit, and reported to the layout callback. The callback's second argument is true while typing
 * and false once input is completed, and an optional outside TextWatcher receives every text
 * event.
 */
package com.brirelor.views.formquestion;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;

import com.brirelor.R;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.FormQuestionItem;
import com.brirelor.views.EditTextWithInputEvent;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.List;
import java.util.Locale;

public class DCFormQuestionView extends BaseFormQuestionView {

    EditTextWithInputEvent mEditText;
    /**
     * Optional outer watcher; it may be null, and every forward to it is guarded.
     */
    TextWatcher mTextChangedListener;
    /**
     * May be null, in which case no limit results are reported.
     */
    FormQuestionsLayout.FormQuestionLayoutCallBack mCallback;

    public DCFormQuestionView(Context context, List<FormQuestion> allSubQuestions, FormQuestion question, int questionNumber, boolean formEditable, TextWatcher watcher, FormQuestionsLayout.FormQuestionLayoutCallBack pCallback) {
        super(context, allSubQuestions, question, questionNumber, formEditable);
        this.mTextChangedListener = watcher;
        this.mCallback = pCallback;
        init();
    }

    protected void init(){
        super.init();

        mEditText = (EditTextWithInputEvent) findViewById(R.id.edt_answer);
        if (mQuestion.getAnswers().size() > 0){
            // The stored answer is set before the filter and watcher are attached, so this text is
            // neither filtered nor written back into the answer or reported.
            mEditText.setText(mQuestion.getAnswers().get(0).getTitle());
        }
        // Both branches use a plain text input type. Phones also get a key listener that accepts
        // only digits, '.' and '-', while on tablets only the filter below restricts characters.
        if (getResources().getBoolean(R.bool.isTablet)){
            mEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        else{
            mEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            mEditText.setKeyListener( DigitsKeyListener.getInstance("0123456789.-"));
        }
        mEditText.setFilters(new InputFilter[] {
            new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start,
                                           int end, Spanned dest, int dstart, int dend) {

                    // Editable sources are trimmed in place, walking from the end so that deleting
                    // a character does not shift the indices still to be checked. Returning the
                    // same source keeps its spans; for example, pasting "1a2,5" leaves "125".
                    if(source instanceof SpannableStringBuilder) {
                        SpannableStringBuilder sourceAsSpannableBuilder = (SpannableStringBuilder)source;
                        for(int i = end - 1; i >= start; i--) {
                            char currentChar = source.charAt(i);
                            if(!Character.isDigit(currentChar) && currentChar != '.' && currentChar != '-') {
                                sourceAsSpannableBuilder.delete(i, i+1);
                            }
                        }
                        return source;
                    } else {
                        // Other sources are copied with only the allowed characters kept, and the
                        // returned string replaces the inserted range.
                        StringBuilder filteredStringBuilder = new StringBuilder();
                        for(int i = start; i < end; i++) {
                            char currentChar = source.charAt(i);
                            if(Character.isDigit(currentChar) || currentChar == '.' || currentChar == '-') {
                                filteredStringBuilder.append(currentChar);
                            }
                        }
                        return filteredStringBuilder.toString();
                    }
                }
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The first answer item holds the typed text and is created on the first change
                // when the question has no answers yet.
                if (mQuestion.getAnswers().size() == 0){
                    FormQuestionItem item = new FormQuestionItem();
                    item.setTitle(s.toString());
                    mQuestion.addAnswer(item);
                }
                else{
                    mQuestion.getAnswers().get(0).setTitle(s.toString());
                }
                if (mTextChangedListener != null){
                    mTextChangedListener.onTextChanged(s, start, before, count);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (mTextChangedListener != null){
                    mTextChangedListener.beforeTextChanged(s, start, count, after);
                }
            }

            
            public void afterTextChanged(Editable s) {
                if (mTextChangedListener != null){
                    mTextChangedListener.afterTextChanged(s);
                }

                // Text that is not a double, such as "", "-" or "1.2.3", throws and is reported as
                // out of limits. "12.5", for example, parses to 12.5 and is checked against the
                // limit.
                try{
                    double tmpVal = Double.parseDouble(s.toString());
                    if (mCallback != null){
                        mCallback.onLimitChanged(mQuestion, true, DCFormQuestionView.isValidDCQuestion(mQuestion, tmpVal));
                    }
                }
                catch (Exception ex){
                    // As in the try branch, the callback is only called when one was given.
                    if (mCallback != null){
                        mCallback.onLimitChanged(mQuestion, true, false);
                    }
                }
            }
        });
        // Fires when the field reports completed input. It runs the same check as above but passes
        // false as the live flag, and it sends nothing when no callback was given.
        mEditText.setInputEventListener(new EditTextWithInputEvent.InputEventListener() {
            @Override
            public void onInputCompleted(EditTextWithInputEvent r, Editable s) {
                if (mCallback == null){
                    return;
                }
                try{
                    double tmpVal = Double.parseDouble(s.toString());
                    boolean valid = DCFormQuestionView.isValidDCQuestion(mQuestion, tmpVal);
                    mCallback.onLimitChanged(mQuestion, false, valid);
                }
                catch (Exception ex){
                    mCallback.onLimitChanged(mQuestion, false, false);
                }
            }
        });

        // The field is read-only when the view is disabled, or when the question is of type EVE or
        // PRO with format FNM or FMJ. In that case it loses its background and focus and uses the
        // base text colour.
        if (!isEnabled() || (mQuestion.getQuestionType() != null && (mQuestion.getQuestionType().equals("EVE") || mQuestion.getQuestionType().equals("PRO")) && mQuestion.getQuestionFormat() != null && (mQuestion.getQuestionFormat().equals("FNM") || mQuestion.getQuestionFormat().equals("FMJ")))) {
            mEditText.setBackgroundColor(Color.TRANSPARENT);
            mEditText.setTextColor(mTextColor);
            mEditText.setFocusable(false);
            mEditText.setFocusableInTouchMode(false);
        }
    }

    /**
     * Returns whether value satisfies the question's limit code. NON accepts everything, SUP needs
     * value ≤ the SUP bound, INF needs value ≥ the INF bound, and BET needs INF ≤ value ≤ SUP,
     * with bounds included. For example, BET with bounds "2" and "10,5" accepts 10.5 and rejects
     * 11.
     */
    public static boolean isValidDCQuestion(FormQuestion question, double value){
        // Bounds are parsed with French number conventions, so a comma is the decimal separator,
        // as in "10,5".
        NumberFormat numberFormat = NumberFormat.getInstance(Locale.FRANCE);
        try {
            switch (question.getQuestionLimit()) {
                case "NON":
                    return true;
                case "SUP":
                    Number numVal = numberFormat.parse(question.getQuestionLimitSUP());
                    double d =  numVal != null ? numVal.doubleValue() : 0.0;
                    return value <= d;
                case "INF":
                    numVal = numberFormat.parse(question.getQuestionLimitINF());
                    d =  numVal != null ? numVal.doubleValue() : 0.0;
                    return value >= d;
                case "BET":
                    numVal = numberFormat.parse(question.getQuestionLimitSUP());
                    d =  numVal != null ? numVal.doubleValue() : 0.0;
                    double f;
                    numVal = numberFormat.parse(question.getQuestionLimitINF());
                    f =  numVal != null ? numVal.doubleValue() : 0.0;
                    return value >= f && value <= d;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached for any other limit code or for a bound that fails to parse; both count as
        // valid.
        return true;
    }

    @Override
    int getContentLayoutId() {
        return R.layout.item_survey_question_tx2;
    }
}
